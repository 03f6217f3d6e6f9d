/*
 * Wraps a Swing JTable to steer keyboard and mouse editing through one shared, right-aligned text
 * field. setJTable must run before the other methods, since it creates that editor, the per-column
 * flag array and the key, mouse and model listeners. A key press or click saves the selected cell
 * and its value, may open the shared editor and sets focusEditorPadrao. setValue then writes
 * either into that editor or straight to the model, and undoChange writes the saved value back
 * with forwarding to the JIJTableChange callback muted.
 */
package dominio.jtable;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class CtrlJTable {

    private JTable jTable;
    /**
     * Value of the cell at editingRow/editingColumn captured by the latest key press or click;
     * undoChange writes it back.
     */
    private Object valorAnterior;
    /**
     * Stays -1 until a key press or click lands on a table with at least one row.
     */
    private int editingRow;
    private int editingColumn;
    private JIJTableChange jTableChange;
    /**
     * When false, model events are not passed to jTableChange; undoChange clears it around its own
     * write.
     */
    private boolean executaTableChange;
    /**
     * One flag per column; a true flag makes a mouse click open the shared editor on that column.
     */
    private boolean[] colunasComEditorPadrao;
    /**
     * Tells setValue to write into the shared editor's text instead of the model.
     */
    private boolean focusEditorPadrao;
    private JTextField editorPadrao;
    /**
     * Listeners taken off the table by removeKeyListeners, held until restoreKeyListeners adds
     * them back.
     */
    private KeyListener[] keyListeners;

    /**
     * Most methods call getJTable(), and the editor and flag array are created in setJTable, so
     * that call must come before them.
     */
    public CtrlJTable() {
        setValorAnterior("");
        setExecutaTableChange(true);
        setFocusEditorPadrao(false);
        setEditingRow(-1);
        setEditingColumn(-1);
    }

    public JTable getJTable() {
        return jTable;
    }

    /**
     * Needs an earlier key press or click so editingRow, editingColumn and valorAnterior describe
     * a real cell.
     */
    public void undoChange() {

        // Muted so the model event caused by the restore does not reach the JIJTableChange
        // callback.
        setExecutaTableChange(false);
        getJTable().setValueAt(getValorAnterior(), getEditingRow(), getEditingColumn());
        setExecutaTableChange(true);

    }

    public void setValue(Object aoValor) {

        // True only after a plain key or a click opened the shared editor. Each key press or click
        // clears it again.
        if (isFocusEditorPadrao()) {
            getEditorPadrao().setText(aoValor.toString());
        } else {

            // Goes to the cell saved by the last key press or click, using the table's view
            // indices.
            getJTable().setValueAt(aoValor, getEditingRow(), getEditingColumn());

        }

    }

    /**
     * One text field serves every column that setEditorPadraoColuna assigns; its key listener
     * filters typed characters for Integer columns.
     */
    private void criaEditorPadrao() {

        setEditorPadrao(new JTextField());

        // With no border the field fills the cell area.
        getEditorPadrao().setBorder(null);
        getEditorPadrao().setHorizontalAlignment(getEditorPadrao().RIGHT);

        getEditorPadrao().addKeyListener(
                new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent evt) {

                        editorPadraoKeyPressed(evt);

                    }

                    @Override
                    public void keyTyped(KeyEvent evt) {

                        editorPadraoKeyTyped(evt);
                    }

                }
        );

    }

    /**
     * Returns false only when the editing column's class is Integer and the key is neither an
     * action key nor a digit. For example, 'a' in an Integer column gives false, '5' gives true,
     * and any key in a String column gives true. The column checked is the one saved by the last
     * key press or click.
     */
    private boolean isNumber(KeyEvent evt) {

        if (getJTable().getColumnClass(getEditingColumn()) == Integer.class) {

            if (!evt.isActionKey() && !Character.isDigit(evt.getKeyChar())) {
                return false;
            }

        }

        return true;
    }

    private void editorPadraoKeyTyped(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_NUM_LOCK) {
            return;
        }

        // A consumed typed key does not reach the text field, so an Integer column ends up with
        // only digits typed into it.
        if (!isNumber(evt)) {

            evt.consume();

        }

    }

    private void editorPadraoKeyPressed(KeyEvent evt) {
    }

    /**
     * setCellEditor clears this column's flag, so the flag must be set after that call.
     */
    public void setEditorPadraoColuna(int aiColuna) {
        setCellEditor(aiColuna, getEditorPadrao());
        getColunasComEditorPadrao()[aiColuna] = true;
    }

    public void setReorderingAllowed(boolean abReordering) {

        getJTable().getTableHeader().setReorderingAllowed(abReordering);

    }

    /**
     * The array length must match the column count, because jTableMouseClicked indexes it with the
     * selected column.
     */
    private void iniciaColunasComEditorPadrao(int aiColumnCount) {

        setColunasComEditorPadrao(new boolean[aiColumnCount]);

        for (int i = 0; i < aiColumnCount; i++) {

            getColunasComEditorPadrao()[i] = false;

        }

    }

    private void removeKeyListeners() {

        // The current listeners are stored in keyListeners, so restoreKeyListeners must follow
        // this call.
        setKeyListeners(getJTable().getKeyListeners());

        for (int i = 0; i < getKeyListeners().length; i++) {

            getJTable().removeKeyListener(getKeyListeners()[i]);

        }

    }

    private void restoreKeyListeners() {

        for (int i = 0; i < getKeyListeners().length; i++) {

            getJTable().addKeyListener(getKeyListeners()[i]);

        }

    }

    public void setJTable(JTable table) {

        this.jTable = table;

        // With reordering off, view column order stays as created, so the selected column index
        // matches the flag array.
        setReorderingAllowed(false);

        criaEditorPadrao();

        // The flags are sized to the table's column count at this moment.
        iniciaColunasComEditorPadrao(table.getColumnCount());

        // Existing key listeners are taken off and added back afterwards so that this one is notified first
        removeKeyListeners();

        table.addKeyListener(
                new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent evt) {

                        jTableKeyPressed(evt);

                    }

                    @Override
                    public void keyReleased(KeyEvent evt) {

                        jTableKeyReleased(evt);

                    }

                    @Override
                    public void keyTyped(KeyEvent evt) {

                        jTableKeyTyped(evt);

                    }

                }
        );

        table.addMouseListener(
                new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent evt) {

                        jTableMouseClicked(evt);

                    }

                }
        );

        // Registered on the model present at this call; its events go through jTableTableChange.
        table.getModel().addTableModelListener(
                new TableModelListener() {

                    @Override
                    public void tableChanged(TableModelEvent e) {

                        jTableTableChange(e);

                    }

                }
        );

        restoreKeyListeners();

    }

    /**
     * With no selection, cell (0,0) is selected first, so the table needs at least one column. The
     * current value is saved for undoChange. Returns 1, or -1 when the table has no rows.
     */
    private int setCurrentEdition() {

        if (getJTable().getRowCount() == 0) {
            return -1;
        }

        // A negative index on either axis means no cell is selected.
        if (getJTable().getSelectedRow() < 0 || getJTable().getSelectedColumn() < 0) {

            getJTable().getSelectionModel().setSelectionInterval(0, 0);
            getJTable().setColumnSelectionInterval(0, 0);

        }

        setEditingRow(getJTable().getSelectedRow());
        setEditingColumn(getJTable().getSelectedColumn());
        setValorAnterior(getJTable().getValueAt(getEditingRow(), getEditingColumn()));

        return 1;
    }

    /**
     * Opens the shared editor only for an editable, non-Boolean cell and a plain key: no action
     * key, no Enter and no modifiers. For example, typing '7' on an editable String cell starts
     * editing, while Shift+7 or an arrow key does not.
     */
    private void jTableKeyPressed(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_NUM_LOCK) {
            return;
        }

        // Cleared before any early return, so setValue writes to the model unless editing opens
        // below.
        setFocusEditorPadrao(false);

        if (setCurrentEdition() == -1) {
            return;
        }

        if (!getJTable().getModel().isCellEditable(getEditingRow(), getEditingColumn())) {
            return;
        }

        if (getJTable().getColumnClass(getEditingColumn()) == Boolean.class) {
            return;
        }

        if (!evt.isActionKey() && evt.getKeyCode() != KeyEvent.VK_ENTER) {

            if (evt.getModifiers() == 0) {

                getJTable().editCellAt(getEditingRow(), getEditingColumn());
                getEditorPadrao().requestFocus();
                getEditorPadrao().selectAll();

                setFocusEditorPadrao(true);

                // A consumed event is skipped by the table's key bindings, so the table does not
                // act on this press.
                evt.consume();

            }

        }

    }

    /**
     * Applies the same digit filter as the shared editor, at table level.
     */
    private void jTableKeyTyped(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_NUM_LOCK) {
            return;
        }

        if (!isNumber(evt)) {

            evt.consume();

        }

    }

    private void jTableKeyReleased(KeyEvent evt) {

    }

    private void jTableMouseClicked(MouseEvent evt) {

        // Cleared on every click so setValue writes to the model unless editing starts below.
        setFocusEditorPadrao(false);

        if (setCurrentEdition() == -1) {
            return;
        }

        // Only columns flagged by setEditorPadraoColuna open the editor on a click; editors set
        // through setCellEditor alone do not.
        if (getColunasComEditorPadrao()[getEditingColumn()]) {

            getJTable().editCellAt(getEditingRow(), getEditingColumn());
            getEditorPadrao().requestFocus();
            getEditorPadrao().selectAll();
            setFocusEditorPadrao(true);

        }

    }

    /**
     * Forwards the event only when a callback is set and forwarding has not been muted.
     */
    private void jTableTableChange(TableModelEvent e) {

        if (getJTableChange() != null) {

            if (isExecutaTableChange()) {

                getJTableChange().tableChange(e);

            }

        }

    }

    public int addRow() {

        // A null row adds an empty line to the model
        Vector data = null;

        // The cast throws ClassCastException if the table's model is not a DefaultTableModel.
        DefaultTableModel tableModel = (DefaultTableModel) this.jTable.getModel();

        tableModel.addRow(data);

        return 1;

    }

    /**
     * Passes the same value for minimum, preferred and maximum, so setColumnWidth(2, 80) fixes
     * column 2 at 80 pixels.
     */
    public int setColumnWidth(int aiColumn, int aiWidth) {

        return setColumnWidth(aiColumn, aiWidth, aiWidth, aiWidth);

    }

    public int setColumnWidth(int aiColumn, int aiMin, int aiWidth, int aiMax) {

        getJTable().getColumnModel().getColumn(aiColumn).setPreferredWidth(aiWidth);
        getJTable().getColumnModel().getColumn(aiColumn).setMinWidth(aiMin);
        getJTable().getColumnModel().getColumn(aiColumn).setMaxWidth(aiMax);
        getJTable().getColumnModel().getColumn(aiColumn).setWidth(aiWidth);

        return 1;
    }

    /**
     * Makes aiRow the only selected row and returns 1; on an empty table it returns -1 and leaves
     * the selection alone.
     */
    public int scrollToRow(int aiRow) {

        if (getJTable().getRowCount() > 0) {

            getJTable().getSelectionModel().setSelectionInterval(aiRow, aiRow);

            return 1;

        } else {

            return -1;

        }

    }

    /**
     * Needs a RowSorter installed on the table, since getRowSorter() is used directly. The single
     * sort key replaces any earlier keys.
     */
    public int ordenaColuna(int aiColuna, SortOrder aOrdem) {

        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();

        sortKeys.add(new RowSorter.SortKey(aiColuna, aOrdem));

        getJTable().getRowSorter().setSortKeys(sortKeys);

        return 1;
    }

    public void setJTableMargin(int aiMargem) {

        // aiMargem sets the horizontal gap between cells; the vertical gap stays at 1 pixel.
        getJTable().setIntercellSpacing(new Dimension(aiMargem, 1));

    }

    public void setSingleSelectionMode() {

        getJTable().setSelectionMode(getJTable().getSelectionModel().SINGLE_SELECTION);

    }

    /**
     * Clears the column's click flag even when aTFEditor is the shared editor. Each call wraps the
     * field in a new DefaultCellEditor.
     */
    public void setCellEditor(int aiColumn, JTextField aTFEditor) {

        getColunasComEditorPadrao()[aiColumn] = false;

        getJTable().getColumnModel().getColumn(aiColumn).setCellEditor(new DefaultCellEditor(aTFEditor));

    }

    /**
     * Builds a model with the given titles and aiLinhas empty rows, then resets the flags to the
     * new column count. aTipos needs at least one entry per title, because getColumnClass indexes
     * it directly.
     */
    public void setModelo(String asTitulos[], Class aTipos[], int aiLinhas) {

        class JCTableModel extends DefaultTableModel {

            Class[] types;

            public JCTableModel(String[] columnNames, int aiRowCount) {

                super(columnNames, aiRowCount);

            }

            public void setTypes(Class[] aTypes) {

                this.types = aTypes;

            }

            @Override
            public Class getColumnClass(int columnIndex) {

                // The class returned here drives isNumber's Integer check and the Boolean skip in
                // jTableKeyPressed.
                return types[columnIndex];

            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {

                // Every cell reports not editable, so jTableKeyPressed returns before opening the
                // editor on this model.
                return false;

            }
        }

        JCTableModel modelo = new JCTableModel(asTitulos, aiLinhas);

        modelo.setTypes(aTipos);
        getJTable().setModel(modelo);
        iniciaColunasComEditorPadrao(asTitulos.length);

    }

    public Object getValorAnterior() {
        return valorAnterior;
    }

    public void setValorAnterior(Object valorAnterior) {
        this.valorAnterior = valorAnterior;
    }

    public int getEditingRow() {
        return editingRow;
    }

    public void setEditingRow(int editingRow) {
        this.editingRow = editingRow;
    }

    public int getEditingColumn() {
        return editingColumn;
    }

    public void setEditingColumn(int editingColumn) {
        this.editingColumn = editingColumn;
    }

    public JIJTableChange getJTableChange() {
        return jTableChange;
    }

    public void setJTableChange(JIJTableChange jTableChange) {
        this.jTableChange = jTableChange;
    }

    public boolean isExecutaTableChange() {
        return executaTableChange;
    }

    public void setExecutaTableChange(boolean executaTableChange) {
        this.executaTableChange = executaTableChange;
    }

    public JTextField getEditorPadrao() {
        return editorPadrao;
    }

    public void setEditorPadrao(JTextField editorPadrao) {
        this.editorPadrao = editorPadrao;
    }

    public boolean[] getColunasComEditorPadrao() {
        return colunasComEditorPadrao;
    }

    public void setColunasComEditorPadrao(boolean[] colunasComEditorPadrao) {
        this.colunasComEditorPadrao = colunasComEditorPadrao;
    }

    public boolean isFocusEditorPadrao() {
        return focusEditorPadrao;
    }

    public void setFocusEditorPadrao(boolean focusEditorPadrao) {
        this.focusEditorPadrao = focusEditorPadrao;
    }

    public KeyListener[] getKeyListeners() {
        return keyListeners;
    }

    public void setKeyListeners(KeyListener[] keyListeners) {
        this.keyListeners = keyListeners;
    }

}
