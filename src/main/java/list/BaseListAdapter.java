package list;

import android.content.Context;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.AbstractList;

import adapters.ListRowAdapter;

/**
 * A ListRowAdapter over the rows of a ResultSet: each row is shown by a copy of the row holder,
 * which gets the ResultSet moved to that row. setResultSet swaps the rows (then
 * notifyDataSetChanged).
 */
public class BaseListAdapter extends ListRowAdapter<ResultSet> {
    private final Rows rows;

    public BaseListAdapter(Context context, int layoutId, adapters.BaseListAdapter<ResultSet> holder, Object owner) {
        this(context, layoutId, holder, new Rows());
    }

    private BaseListAdapter(Context context, int layoutId, adapters.BaseListAdapter<ResultSet> holder, Rows rows) {
        super(context, layoutId, rows, holder);
        this.rows = rows;
    }

    public void setResultSet(ResultSet resultSet) {
        rows.resultSet = resultSet;
        notifyDataSetChanged();
    }

    static class Rows extends AbstractList<ResultSet> {
        ResultSet resultSet;

        @Override
        public ResultSet get(int index) {
            try {
                resultSet.absolute(index + 1);
                return resultSet;
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public int size() {
            if (resultSet == null) return 0;
            try {
                return resultSet.last() ? resultSet.getRow() : 0;
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
