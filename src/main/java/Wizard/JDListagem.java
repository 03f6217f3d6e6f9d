/*
 * A modal dialog that lists the rows of a database table in a JTable and hands the key value of
 * the row the user picks back to the CtrlListagem it was given. The constructor builds the Swing
 * components, derives column titles, Java types and widths from the CtrlListagem column list,
 * loads rows with a generated SELECT over its connection, and then shows itself. A double-click,
 * or an Enter press followed by its release, stores the value of the chave column in the chosen
 * row through setRetorno and disposes the dialog. Because the dialog is modal, setVisible blocks
 * the constructor until that happens or the window is closed.
 */
package Wizard;

import dominio.jtable.CtrlJTable;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import prileren.GerarSql;
import prileren.SQLStm;
import prileren.TabelaColuna;

import org.jdesktop.layout.GroupLayout;

public class JDListagem extends JDialog {
    /**
     * Supplies the title, columns, table and connection, and receives the picked value through
     * setRetorno.
     */
    private CtrlListagem ctrlListagem;
    private CtrlJTable ctrlJTable;
    /**
     * Identifier of the first column, captured in montaJTable; retornaValor looks the column up by
     * identifier, so the value still comes from that column after the user drags columns around.
     */
    private Object chave;
    /**
     * Row captured on Enter press; -1 means no row, which retornaValor ignores.
     */
    private int linha = -1;


    public JDListagem(Frame parent, boolean modal, CtrlListagem ctrlListagem) {
        super(parent, modal);
        
        // Must come first: jTable1 only exists after initComponents, and every later step uses it.
        initComponents();
        
        this.setCtrlListagem(ctrlListagem);
        this.setTitle(ctrlListagem.getTitulo());

        //Inicializa o modelo da tabela
        this.setCtrlJTable(new CtrlJTable());
        getCtrlJTable().setJTable(jTable1);
        getCtrlJTable().setSingleSelectionMode();
        
        jTable1.setRowHeight(18);
        
        // The model must have its final columns before carregaDados writes cells into them.
        montaJTable();

        carregaDados();

        getCtrlJTable().scrollToRow(0);
        // The sorter is added after loading, so sorting only reorders the view; getSelectedRow and
        // getValueAt both work in view indices and stay consistent.
        jTable1.setAutoCreateRowSorter(true);
        
        setLocation(parent.getLocation());
        // On a modal dialog this call blocks until dispose, so the constructor returns only after
        // a pick or a close.
        setVisible(true);

    }


    /**
     * Maps each column's java.sql.Types code to a cell class; any code other than the four handled
     * leaves null in that slot.
     */
    private Class[] montaTipos(Vector<TabelaColuna> colunas) {
        int liQtdColunas = colunas.size();
        Class lsColunas[] = new Class[liQtdColunas];
        
        //Tipos de colunas: 
        for (int i = 0; i < liQtdColunas; i++) {
            switch (colunas.get(i).getTipo()){
                case java.sql.Types.CHAR:
                    lsColunas[i] = String.class;
                    break;
                case java.sql.Types.INTEGER:
                    lsColunas[i] = Integer.class;
                    break;
                case java.sql.Types.VARCHAR:
                    lsColunas[i] = String.class;
                    break;
                case java.sql.Types.NUMERIC:
                    lsColunas[i] = Integer.class;//@todo tratar Float (decimais)
                    break;
            
            }
        }
        
        return lsColunas;
    }
    
    /**
     * Uses the descriptive name as the header when it is non-empty, otherwise the raw column name.
     */
    private String[] montaTitulos(Vector<TabelaColuna> colunas) {
        int liQtdColunas = colunas.size();
        String lsColunas[] = new String[liQtdColunas];
        
        for (int i = 0; i < liQtdColunas; i++) {
            String lsDescricaoNome = colunas.get(i).getDescrNome();
            if (!(lsDescricaoNome.equals(""))) {
                    lsColunas[i] = lsDescricaoNome;
                } else {
                lsColunas[i] = (colunas.get(i).getNome());                                                                               
            }
        }
        
        return lsColunas;
    }


    /**
     * Preferred width for text columns is the column's getNumInteriros count times the pixel width
     * of "W", raised to the header width plus 10 when that is larger. Example: "W" = 10 px and 8
     * characters gives 80, header 30 px gives 40, so 80 is kept. Numeric columns get a fixed 50
     * (min 20, max 100). The return value is always 1.
     */
    private int setTamanhoColunas(Vector<TabelaColuna> colunas) {
        int liTotalWidth = 0;
        int liWidth = 0;
        int liWidthTitulo = 0;
        int liTituloPixelWidth = 0;
        int liCharPixelWidth = 0;
        
        int liQtdColunas = colunas.size();
        
        
        // The width of a wide letter is used as the per-character estimate so text columns are
        // rarely too narrow.
        liCharPixelWidth = jTable1.getFontMetrics(jTable1.getFont()).stringWidth("W");                                                                            

        for (int i = 0; i < liQtdColunas; i++) {
            
            switch (colunas.get(i).getTipo()){
                case java.sql.Types.NUMERIC:
                case java.sql.Types.INTEGER:
                    getCtrlJTable().setColumnWidth(i, 20, 50, 100);
                    liTotalWidth+=50;
                    break;

                case java.sql.Types.CHAR:
                // Covers CHAR and every type other than NUMERIC and INTEGER.
                default:
                    liWidth = ((colunas.get(i).getNumInteriros() * liCharPixelWidth));

                    liTituloPixelWidth = jTable1.getFontMetrics(jTable1.getFont()).stringWidth(colunas.get(i).getDescrNome());                                                                            
                    liWidthTitulo = liTituloPixelWidth + 10;
                    
                    if (liWidth < liWidthTitulo) {
                       liWidth = liWidthTitulo;
                    }
                    getCtrlJTable().setColumnWidth(i, 20, liWidth, 1000);
                    liTotalWidth+=liWidth;
                    
                    break;
            }
        }
        
        //Se a width total das colunas não preencher a tabela, então fazer autoresizeMode:
        if (liTotalWidth < jTable1.getWidth()) {
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        }
        
        return 1;
    }

    
    private int montaJTable(){
        String[] lsNomes = montaTitulos(getCtrlListagem().getColunas());
        Class[] tipos = montaTipos(getCtrlListagem().getColunas());

        getCtrlJTable().setModelo(lsNomes, tipos, 4);
        
        setTamanhoColunas(getCtrlListagem().getColunas());

        setChave(jTable1.getColumnModel().getColumn(0).getIdentifier());
        
        return 1;
    }
    
    /**
     * Fills the table from a SELECT of every listed column, always returning 1.
     */
    private int carregaDados(){
        GerarSql geraSql = new GerarSql();
                
        SQLStm stm = new SQLStm(getCtrlListagem().getConexao());
        
        int liLinha = 0;

        int liTamanho = getCtrlListagem().getColunas().size();
        String lsColunas[] = new String[liTamanho];
        String lsTabela = getCtrlListagem().getTabela().getFullName();

        
        for (int i = 0; i < liTamanho; i++) {
            lsColunas[i] = getCtrlListagem().getColunas().get(i).getNome();
        }

        String lsComando = geraSql.getCmdSelect(lsTabela, lsColunas);
        
        
        
        if (stm.execute(lsComando, false)) {
            while (stm.next()) {
                // Rows already in the model are overwritten first; a new row is added only once
                // the result set runs past them.
                if (liLinha >= jTable1.getRowCount()) {
                    getCtrlJTable().addRow();
                }

                for (int i = 0; i < liTamanho; i++) {
                    // JDBC columns are numbered from 1, table columns from 0, hence i + 1.
                    jTable1.setValueAt(stm.getObject(i + 1), liLinha, i);
                }

                liLinha++;
            }//while

            // Only reached when execute succeeded; on failure the table keeps whatever rows
            // montaJTable left.
            stm.closeStatement();
        }
        
        return 1;
    }
    
    private void retornaValor(int aiLinha) {
        // getSelectedRow gives -1 with no selection, and linha starts at -1, so nothing is
        // returned and the dialog stays open.
        if (aiLinha < 0) {
            return;
        }
        
        int liIndex = jTable1.getColumnModel().getColumnIndex(getChave());
        Object retorno = jTable1.getValueAt(aiLinha, liIndex);
        this.getCtrlListagem().setRetorno(retorno);
        
        // Ends the modal wait, letting the constructor and its caller continue after the value is
        // stored.
        dispose();
    }
    
        
        
    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        // Closing the window disposes it without calling setRetorno.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        jScrollPane1.setAutoscrolls(true);

        // Starting model with four empty rows and four placeholder titles, in place before
        // montaJTable runs.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Keeps the preferred widths from setTamanhoColunas and enables horizontal scrolling;
        // setTamanhoColunas may switch this.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.setAutoscrolls(false);
        jTable1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTable1KeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                jTable1KeyReleased(evt);
            }
        });
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }
    
    
    private void jTable1KeyPressed(KeyEvent evt) {
        // Key listeners run before JTable's Enter binding moves the selection to the next row, so
        // the row is captured on press. It is returned on release. linha starts at -1 (no row)
        // until Enter is first pressed, so a release alone returns nothing.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setLinha(jTable1.getSelectedRow());
        }
    }

    /**
     * Acts on release with the row stored on press, so the row that was selected when Enter went
     * down is the one returned.
     */
    private void jTable1KeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            retornaValor(getLinha());
        }
    }

    private void jTable1MouseClicked(MouseEvent evt) {
        // The first click of the pair has already selected the row read below.
        if (evt.getClickCount() == 2) {
            int liLinha = jTable1.getSelectedRow();
            retornaValor(liLinha);
        }
    }


    
    /**
     * Schedules an empty task, so running the class directly opens no window.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }


    public CtrlListagem getCtrlListagem() {
        return ctrlListagem;
    }

    public void setCtrlListagem(CtrlListagem ctrlListagem) {
        this.ctrlListagem = ctrlListagem;
    }


    public CtrlJTable getCtrlJTable() {
        return ctrlJTable;
    }

    public void setCtrlJTable(CtrlJTable ctrlJTable) {
        this.ctrlJTable = ctrlJTable;
    }

    public Object getChave() {
        return chave;
    }

    public void setChave(Object chave) {
        this.chave = chave;
    }

    public int getLinha() {
        return linha;
    }

    public void setLinha(int linha) {
        this.linha = linha;
    }
    
    
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;

    
}
