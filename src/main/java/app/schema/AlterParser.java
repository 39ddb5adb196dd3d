/*
 * Parses one ALTER TABLE statement into AlterClause objects by matching case-insensitive regular
 * expressions against the start of the remaining text and cutting each match off. parse reads the
 * table name and then comma-separated commands, and parseCommand looks ahead to choose the index,
 * drop-index, column or drop-column parser. Each of these parsers takes its tokens through expect
 * and consume. The input field is the only state and shrinks as tokens are taken, so an instance
 * parses once. Any unexpected text raises IllegalArgumentException quoting what is left.
 */
package app.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.tuple.Pair;

public class AlterParser
{
/**
 * The unparsed remainder; it shrinks from the front and must be empty when parse ends.
 */
private String input;

public AlterParser (String input)
{
	this.input = input;
}

/**
 * Returns the matched prefix and removes it from input; on no match it returns null and input is
 * left unchanged.
 */
private String consume (String token)
{
	String text = match(token);
	if (text != null) {
		input = input.substring(text.length());
	}
	return text;
}

private DropColumnClause parseDrop (String tableName)
{
	expect("DROP[ \t\n]+(COLUMN[ \t\n]+)?");
	String columnName = parseIdentifier();
	return new DropColumnClause(tableName, columnName);
}

private DropIndexClause parseDropKey (String tableName)
{
	expect("DROP[ \t\n]+(KEY|INDEX)[ \t\n]+");
	String indexName = parseIdentifier();
	return new DropIndexClause(tableName, indexName);
}

/**
 * Reads text such as "MODIFY COLUMN qty INT(11) NOT NULL DEFAULT 0 AFTER id"; for CHANGE the old
 * name comes before the new one.
 */
private ColumnDefinition parseModify (String tableName)
{
	String commandText = expect("(ADD|MODIFY|CHANGE|SET)");
	// Matching ignores case, so "modify" must be upper-cased before valueOf.
	AlterAction command = AlterAction.valueOf(commandText.toUpperCase());
	expect("[ \t\n]+");
	consume("COLUMN[ \t\n]+");
	String oldColumnName = null;
	if (command == AlterAction.CHANGE) {
		oldColumnName = parseIdentifier();
		expect("[ \t\n]+");
	}
	String columnName = parseIdentifier();
	expect("[ \t\n]+");
	// Accepts a word with an optional parenthesised size and an optional UNSIGNED, e.g.
	// "varchar(20)" or "INT(10) UNSIGNED".
	String type = expect("[A-Z]+(\\([^\\)]+\\))?([ \t\n]+UNSIGNED)?");
	consume("[ \t\n]+");
	boolean nullable = true;
	// NULL or NOT NULL may come before the default or, when absent here, after it, so both orders
	// parse.
	String nullText = consume("(NULL|NOT NULL)");
	if (nullText != null) {
		consume("[ \t\n]+");
		if (nullText.equalsIgnoreCase("NOT NULL")) {
			nullable = false;
		}
	}
	ColumnDefault defaultValue = null;
	if (consume("DEFAULT[ \t\n]+") != null) {
		if (consume("NULL") != null) {
			defaultValue = new ColumnDefault(DefaultValueType.NULL);
		} else if (consume("CURRENT_TIMESTAMP") != null) {
			if (consume("[ \t\n]+ON[ \t\n]+UPDATE[ \t\n]+CURRENT_TIMESTAMP") != null) {
				defaultValue = new ColumnDefault(DefaultValueType.
					CURRENT_TIMESTAMP_ON_UPDATE_CURRENT_TIMESTAMP);
			} else {
				defaultValue = new ColumnDefault(DefaultValueType.
					CURRENT_TIMESTAMP);
			}
		} else {
			// The decimal form is tried before the integer form, because the integer pattern would
			// stop at the dot and leave ".5" of "-1.5" unparsed.
			String text = consume("[-+]?([0-9]+)?\\.[0-9]+");
			if (text != null) {
				defaultValue = new ColumnDefault(text);
			} else {
				text = consume("[-+]?[0-9]+");
				if (text != null) {
					defaultValue = new ColumnDefault(text);
				} else {
					// match only peeks at the quote; parseQuotedString consumes it itself.
					String start = match("'");
					if (start != null) {
						text = parseQuotedString();
						defaultValue = new ColumnDefault(text);
					} else {
						throw new IllegalArgumentException(
							"Cannot parse default value, found " + input);
					}
				}
			}
		}
	}
	consume("[ \t\n]+");
	if (nullText == null) {
		nullText = consume("(NULL|NOT NULL)");
		if (nullText != null) {
			consume("[ \t\n]+");
			if (nullText.equalsIgnoreCase("NOT NULL")) {
				nullable = false;
			}
		}
	}
	consume("[ \t\n]+");
	// A quoted collation name is read but not kept; the definition is built with null charset and
	// collation.
	if (consume("COLLATE") != null) {
		consume("[ \t\n]+");
		parseQuotedString();
	}
	consume("[ \t\n]+");
	// FIRST or AFTER placement is consumed but not carried into the result.
	if (consume("FIRST") != null) {
	} else if (consume("AFTER") != null) {
		consume("[ \t\n]+");
		parseIdentifier();
	}
	return new ColumnDefinition(
		tableName,
		command,
		oldColumnName,
		columnName,
		type,
		nullable,
		defaultValue,
		null, // charset
		null, // collation
		false); // dropOld
}

/**
 * Reads text such as "ADD UNIQUE KEY idx (a, b DESC)"; a column without an order gets ASC, and the
 * pairs are handed to IndexClause.
 */
private IndexClause parseAddIndex (String tableName)
{
	expect("ADD[ \t\n]+");
	boolean unique = consume("UNIQUE[ \t\n]+") != null;
	expect("(KEY|INDEX)[ \t\n]+");
	String name = parseIdentifier();
	consume("[ \t\n]+");
	consume("USING BTREE");
	consume("[ \t\n]+");
	expect("\\(");
	List columns = new ArrayList<>();
	for (;;) {
		consume("[ \t\n]+");
		String column = parseIdentifier();
		consume("[ \t\n]+");
		String order = consume("(ASC|DESC)");
		if (order == null) {
			order = "ASC";
		}
		columns.add(Pair.of(column, SortOrder.valueOf(order.toUpperCase())));
		consume("[ \t\n]+");
		if (consume(",") != null) {
			continue;
		}
		break;
	}
	expect("\\)");
	return new IndexClause(
		tableName, // tableName
		name, // indexName
		unique, // unique
		columns, // columns
		false); // dropExisting
}

/**
 * Order matters: the generic ADD and DROP patterns would also match "ADD KEY" and "DROP INDEX", so
 * the index forms are tried first.
 */
private AlterClause parseCommand (String tableName)
{
	AlterClause clause;
	if (match("ADD[ \t\n]+(UNIQUE[ \t\n]+)?(KEY|INDEX)") != null) {
		clause = parseAddIndex(tableName);
	} else if (match("DROP[ \t\n]+(KEY|INDEX)") != null) {
		clause = parseDropKey(tableName);
	} else if (match("(ADD|MODIFY|CHANGE|SET)[ \t\n]+(COLUMN[ \t\n]+)?") != null) {
		clause = parseModify(tableName);
	} else if (match("DROP[ \t\n]+(COLUMN[ \t\n]+)?") != null) {
		clause = parseDrop(tableName);
	} else {
		throw new IllegalArgumentException("Unknown command, found " + input);
	}
	return clause;
}

private void expectEnd ()
{
	if (!input.isEmpty()) {
		throw new IllegalArgumentException(
			"Expecting EOF , found " + input);
	}
}

private String expect (String token)
{
	String text = consume(token);
	if (text == null) {
		throw new IllegalArgumentException(
			"Unknown token, expecting " + token + ", found " + input);
	}
	return text;
}

/**
 * A backquoted name may contain a doubled backquote as an escape, e.g. `a``b` gives a`b; an
 * unquoted name is letters, digits and underscores in either case.
 */
private String parseIdentifier ()
{
	String start = consume("`");
	if (start != null) {
		String text = "";
		for (;;) {
			String value = expect("(`|[^`]+)");
			if (value.equals("`")) {
				// After a backquote, a following backquote means an escaped one; anything else
				// means the name has ended.
				value = peekQuote();
				if (value != null && value.equals("`")) {
					text += expect("`");
					continue;
				} else {
					break;
				}
			} else {
				text += value;
			}
		}
		return text;
	} else {
		return expect("[a-z0-9_]+");
	}
}

private String match (String re)
{
	// lookingAt anchors the match at the start of input without requiring it to reach the end.
	Pattern pattern = Pattern.compile(re, Pattern.CASE_INSENSITIVE);
	Matcher matcher = pattern.matcher(input);
	String text = null;
	boolean success = matcher.lookingAt();
	if (success) {
		text = matcher.group(0);
	}
	return text;
}

/**
 * Uses the same doubling escape as identifiers, e.g. 'it''s' gives it's.
 */
private String parseQuotedString ()
{
	expect("'");
	String text = "";
	for (;;) {
		String value = expect("('|[^']+)");
		if (value.equals("'")) {
			value = peekQuote();
			if (value != null && value.equals("'")) {
				text += expect("'");
				continue;
			} else {
				break;
			}
		} else {
			text += value;
		}
	}
	return text;
}

/**
 * Needs at least one command; a trailing semicolon and whitespace are optional, and anything after
 * them fails in expectEnd.
 */
public List<AlterClause> parse ()
{
	List<AlterClause> clauses = new ArrayList<>();
	expect("ALTER[ \t\n]+TABLE[ \t\n]+");
	String tableName = parseIdentifier();
	expect("[ \t\n]+");
	clauses.add(parseCommand(tableName));
	consume("[ \t\n]+");
	while (consume(",") != null) {
		consume("[ \t\n]+");
		clauses.add(parseCommand(tableName));
		consume("[ \t\n]+");
	}
	consume(";");
	consume("[ \t\n]+");
	expectEnd();
	return clauses;
}

// Looks at the next character without consuming it.
private String peekQuote ()
{
	return match(".");
}

}
