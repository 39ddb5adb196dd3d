package app.dbsync;

import app.ui2.SqlUtils;

import app.crypto.ByteHasher;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SqlIdExpressions {
    public static String timeBasedIdSql(String tableName, String columnName) {
        //Generate expression for a time-based 128-bit ID
        //(32 bits of time + 32 bits of the existing column value + 64 bits of random data)
        String sql = "";
        // The four parts are exactly 8 hex digits each, giving 32 digits, so UNHEX yields 16
        // bytes. RIGHT(..., 8) keeps negative values to 32 bits: MOD(-1, 4294967296) is -1, HEX
        // gives sixteen Fs, and RIGHT leaves FFFFFFFF.
        sql += "UNHEX(CONCAT( \n";

        //Current time in seconds since 2022-01-01 00:00 UTC, presented as an 8 character hex string
        sql += "LPAD(HEX(FLOOR(TIMESTAMPDIFF(SECOND, '2022-01-01 00:00:00.000', UTC_TIMESTAMP()))), 8, '0'), \n";

        //Low 32 bits of the existing column value as an 8 character hex string
        sql += "LPAD(RIGHT(HEX(MOD(" + SqlUtils.quoteIdentifier(tableName) + "." + SqlUtils.quoteIdentifier(columnName) + ", 4294967296)), 8), 8, '0'), \n";

        //8 random bytes
        sql += "LPAD(HEX(RAND() * 4294967295), 8, '0'), \n";
        sql += "LPAD(HEX(RAND() * 4294967295), 8, '0') \n";

        sql += "))";
        return sql;
    }

    public static String hashedIdSql(String oldIdKey, String newIdColumn) {
        //Generate expression for a hashed 128-bit ID

        String sql = "";
        sql += "UNHEX(CONCAT( \n";

        //32 zero bits
        sql += "'00000000', \n";

        //Low 32 bits of the column value as an 8 character hex string
        sql += "LPAD(RIGHT(HEX(MOD(" + SqlUtils.quoteIdentifier(newIdColumn) + ", 4294967296)), 8), 8, '0'), \n";

        //64-bit key-dependent hash
        long hash;
        try {
            // The "1" prefix and upper-casing make the hash ignore key case, so "ab" and "AB" give
            // the same ID.
            hash = ByteBuffer.wrap(ByteHasher.hash(("1" + oldIdKey.toUpperCase()).getBytes("UTF-8"))).getLong();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        // %016x always gives 16 digits, with negative values in two's complement, so the hash
        // fills exactly 64 bits.
        sql += SqlUtils.quoteString(String.format("%016x", hash)) + " \n";

        sql += "))";

        //If the column value is NULL or 0, the result is NULL
        sql = "IF(" + SqlUtils.quoteIdentifier(newIdColumn) + " IS NULL OR " + SqlUtils.quoteIdentifier(newIdColumn) + " = 0, NULL, " + sql + ")";

        return sql;
    }
}
