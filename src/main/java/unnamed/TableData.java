package unnamed;

/**
 * The rows of one record, as parseTable returns them.
 */
class TableData {
    Object[] rows;

    TableData(Object[] rows) {
        this.rows = rows;
    }
}
