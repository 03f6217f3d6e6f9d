/*
 * Presents a window where each old code of one table is paired with a new code in the destination
 * database, and saves those pairs as an XML configuration file. The constructor loads the saved
 * pairs through carregaDados. Its writes to the new-code column pass through jTable1TableChange,
 * which queries the destination connection for each code's description. carregaValores then fills
 * the origin descriptions from the table's decrypted data file. User edits to the new-code column,
 * typed or picked from the F2 listing, go through the same listener, with extra checks once
 * iniciado is true; Confirmar calls gravar, which rebuilds the whole file and marks the table as
 * configured in CtrlWizard.
 */
package Wizard;

import dominio.genericos.JFBase;
import dominio.globais.CtrlPrileRen;
import dominio.globais.JIConstantesGlobais;
import dominio.jtable.CtrlJTable;
import dominio.jtable.JIJTableChange;
import dominio.utilitarios.CtrlCriptografia;
import dominio.utilitarios.XMLFormatacao;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import prileren.AcaoColuna;
import prileren.Associacoes;
import prileren.GerarSql;
import prileren.PrileRen;
import prileren.RetrieveXML;
import prileren.SQLStm;
import prileren.Tabela;
import prileren.TabelaColuna;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Every method here uses the same column layout of jTable1: 0 is the old code, 1 the origin
 * description, 2 the new code (the only editable column), and 3 the destination description or the
 * marker " NOVO CÓDIGO".
 */
public class JFConfigurarTabela extends JFBase implements JIConstantesGlobais {
    /**
     * Association for the table named in the constructor; it supplies the description column, the
     * keys and the listing columns.
     */
    private Associacoes associacao;
    /**
     * Helper bound to jTable1 in the constructor; jTable1TableChange reads the cell's previous
     * value from it to restore empty or zero entries.
     */
    CtrlJTable ctrlJTable = new CtrlJTable();
    private Tabela tabela;
    /**
     * Columns shown by the F2 listing; its first entry is also the column compared with the typed
     * code in the description query, so it must hold the code.
     */
    private Vector<TabelaColuna> colunas = new Vector<TabelaColuna>();
    /**
     * False while the constructor loads saved data, so the uniqueness and bethadba.geempre checks
     * in jTable1TableChange apply only to changes made after loading.
     */
    private boolean iniciado = false;
    /**
     * Needs JFWizardRelacaoTabelas.id, PrileRen.id and an association for asTabela already set up,
     * since it reads them before anything is shown.
     */
    public JFConfigurarTabela(String asTabela) {
        initComponents();
        setLocation(JFWizardRelacaoTabelas.id.getLocation());
        setTitle("Domínio Exporta/Importa v4.2");
        jLabelTabela.setText(asTabela);
        ctrlJTable.setJTable(jTable1);
        // Columns 0 and 2 hold codes, so they get narrow widths.
        ctrlJTable.setColumnWidth(0, 60);
        ctrlJTable.setColumnWidth(2, 60);
        jTable1.setRowHeight(18);        
        tabela = PrileRen.getCtrlTabela().getTabela(asTabela);
        associacao = PrileRen.id.getCtrlAssociacoes().getAssociacaoByTableName(asTabela);
        // Every model change goes to jTable1TableChange, including the ones made by carregaDados
        // below.
        ctrlJTable.setJTableChange(new JIJTableChange() {

            public void tableChange(TableModelEvent e) {
                jTable1TableChange(e);
            }
        });
        // F2 while the cell editor has focus opens the listing; jTable1KeyPressed covers F2 when
        // no cell is being edited.
        ctrlJTable.getEditorPadrao().addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent evt){
                if (evt.getKeyCode() == KeyEvent.VK_F2) {
                    openListagem();
                }
            }
        });
        // colunas must be filled before carregaDados, because the description lookup triggered by
        // loading reads its first entry.
        carregaColunas();
        carregaDados();
        ctrlJTable.setEditorPadraoColuna(2);
        // The sorter is added only after loading, so while carregaDados and carregaValores run,
        // view rows equal model rows and data line n lands on row n.
        jTable1.setAutoCreateRowSorter(true);
        ctrlJTable.ordenaColuna(0, SortOrder.ASCENDING);
        
        iniciado = true;
        
    }
    /**
     * Compares the number in asCodigo with the new-code cell of every row except the one the table
     * reports as being edited; each of those cells must hold text that parses as an int. Values
     * are compared as ints, so 007 matches 7.
     */
    private boolean existeCodigo(String asCodigo){
        int liCodigoNovo = Integer.parseInt(asCodigo);
        for (int i = 0; i < jTable1.getRowCount(); i++){
            if (i != jTable1.getEditingRow()){
                int liCodigoVelho = Integer.parseInt(jTable1.getValueAt(i, 2).toString());
                if (liCodigoNovo == liCodigoVelho){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Shows the warning and reverts the edit through ctrlJTable before returning false, so callers
     * only need to stop.
     */
    private boolean isCodigoValido(String asCodigo){
        if (existeCodigo(asCodigo)){
            JOptionPane.showMessageDialog(null, "Código já informado.", "Atenção", JOptionPane.WARNING_MESSAGE);
            ctrlJTable.undoChange();
            return false;
        }
        return true;
    }
    /**
     * Handles changes in the new-code column. An empty or zero entry is put back to the previous
     * value, longer entries are cut to nine characters, and the destination description or the
     * new-code marker is written to column 3. Its own setValueAt calls on column 2 raise another
     * change event, which runs this method again with the corrected value.
     */
    private void  jTable1TableChange(TableModelEvent e) {
        // The event gives a row of the model; the cells below are read and written by view row.
        int row = jTable1.convertRowIndexToView(e.getFirstRow());
        int column = e.getColumn();
        SQLStm stm = new SQLStm(CtrlWizard.id.getConexao());
        GerarSql gerarSql = new GerarSql();
        String lsSql = "";
        String lsDescricao = "";
        // Changes to columns 0, 1 and 3, including the description written at the end, stop here,
        // which keeps this listener from looping on its own output.
        if (column != 2) return;
        boolean lbNovo = false;
        String lsCodigo = jTable1.getValueAt(row, column).toString();
        
        // A zero code counts as empty, so typing 0 restores the value held before the edit.
        if (lsCodigo == null || lsCodigo.equals("") || Integer.parseInt(lsCodigo) == 0 ){
            lsCodigo = ctrlJTable.getValorAnterior().toString();
            jTable1.setValueAt(lsCodigo, row, column); 
        }
        else {
            // Nine digits keep the value within int range for the parseInt calls: 1234567890
            // becomes 123456789, below 2147483647.
            if (lsCodigo.length() > 9){
                lsCodigo = lsCodigo.substring(0,9);
                jTable1.setValueAt(lsCodigo, row, column);
            }
            // During loading, saved codes are accepted without the duplicate check.
            if (iniciado){
                if (tabela.getFullName().equalsIgnoreCase("bethadba.geempre")){
                    //verifica se código é valido
                    if (!isCodigoValido(lsCodigo)){
                        return;
                    }
                }
            }
        }
         // Para obter descricao do codigo disgitado        
        String lsColunaDesc = getAssociacao().getColunaDesc();
        // The code is inserted as a parsed int, so only digits reach the SQL text; the where
        // column is the first entry of colunas.
        lsSql = "select " + lsColunaDesc + " from " + getTabela().getFullName() + " where " +
               getColunas().get(0).getNome() + "=" + Integer.parseInt(lsCodigo);
        
        // When the query fails, lsDescricao stays empty and lbNovo false, so column 3 is cleared;
        // for bethadba.geempre after loading, the change is reverted as if the code existed.
        if (stm.execute(lsSql, false)){
           if (stm.next()){
            lsDescricao = " " + stm.getString(1);
           }
           else {
            // gravar compares column 3 with this exact text to write the N flag, so both literals
            // must change together.
            lsDescricao = " NOVO CÓDIGO";
            lbNovo = true;
           }
           stm.closeStatement();
        }
        if (iniciado){ 
            // For bethadba.geempre, once loading is over, only codes absent from the destination
            // are accepted; an existing code is reverted before its description is written.
            if (getAssociacao().getTabela().getFullName().equalsIgnoreCase("bethadba.geempre") && lbNovo == false){
                ctrlJTable.undoChange();
                JOptionPane.showMessageDialog(null, "Para a tabela bethadba.geempre não é possível selecionar um código já existente.",
                    "Aviso", JOptionPane.INFORMATION_MESSAGE);
                    return;
            }
        }
        jTable1.setValueAt(lsDescricao, row, 3);
    }
    
    /**
     * Overwrites the table's XML file with one value entry per row. Each entry holds the old code,
     * the new code and an S or N flag telling whether the new code already existed, nested inside
     * the table, alterarColunas and configuracao tags. Returns false, with a message, when the
     * file can't be written.
     */
    private boolean gravar(){
        FileOutputStream arquivo = null;
        try {
            arquivo = new FileOutputStream(new File(getTabela().getNomeArquivoXml()), false);
            String lsXmlTabela = "";            
            String lsChave;
            // The key written with the table is the association's first key, or the table's first
            // primary key when the association has none.
            if (getAssociacao().getChaves().size() > 0){
                lsChave = getAssociacao().getChaves().get(0).getNome();
            }
            else {
                lsChave = tabela.getPrimaryKeys().get(0).getNome();
            }
            for (int i = 0; i < jTable1.getRowCount(); i++){
                // Converting i to its view index and then reading that view row reads model row i,
                // so entries follow model order whatever the current sort.
                int liLinha = jTable1.convertRowIndexToView(i);
                String lsExiste;
                if (jTable1.getValueAt(liLinha, 3).toString().equals(" NOVO CÓDIGO")){
                    lsExiste = "N";
                }
                else {
                    lsExiste = "S";
                }
                String lsCodigoVelho = jTable1.getValueAt(liLinha, 0).toString();
                String lsCodigoNovo = jTable1.getValueAt(liLinha, 2).toString();                
                // The acao tag carrying codigo="2" is produced once, before the first value.
                if (lsXmlTabela.equals("")){
                    lsXmlTabela = XMLFormatacao.formataTagPai(3, "acao", " codigo=\"2\"", null);
                }                
                lsXmlTabela = lsXmlTabela + PrileRen.id.getCtrlAssociacoes().
                    getXMLValor(3, lsCodigoVelho, lsCodigoNovo, lsExiste); 
            }
            lsXmlTabela = PrileRen.id.getCtrlAssociacoes().
                getXMLTabela(2, getTabela().getFullName(), lsChave, lsXmlTabela);
            lsXmlTabela = XMLFormatacao.formataTagPai(1, "alterarColunas", "", lsXmlTabela);
            lsXmlTabela = XMLFormatacao.formataTagPai(0, "configuracao", "", lsXmlTabela);
            // getBytes without a charset encodes the text with the platform default.
            arquivo.write(lsXmlTabela.getBytes());
            // For bethadba.geempre the company list text file is written as well.
            if (tabela.getFullName().equalsIgnoreCase("bethadba.geempre")){
                JFWizardRelacaoTabelas.id.getPrileRen().getConfExpImp().
                        gravaEmpresasToTxt(CtrlPrileRen.id.getArquivoEmpresasTxt());
            }
        }
        catch(IOException e){
            System.out.println("Erro lendo/gravando arquivo.");
            e.printStackTrace();
            // Returning false keeps the window open, since Confirmar disposes it only on success.
            JOptionPane.showMessageDialog(null, "Não foi possível gravar o arquivo " + getTabela().getNomeArquivoXml() + ".", "Atenção", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        finally{
            // The stream is closed on every path; a failure to close is only logged and does not
            // change the result.
            if (arquivo != null){
                try{
                    arquivo.close();
                }
                catch(IOException ex){
                    Logger.getLogger(JFConfigurarTabela.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        // The table is recorded as configured once, and only when its file was written.
        if (!CtrlWizard.id.getTabelasConf().contains(getTabela().getFullName())){
            CtrlWizard.id.getTabelasConf().add(getTabela().getFullName());
        }
        return true;
    }
    
    /**
     * Builds the listing columns from the association's listing columns when it has any. Otherwise
     * it takes the first key, or the table's first primary key when there are no keys, followed by
     * all association columns. Either way entry 0 becomes the code column used by
     * jTable1TableChange.
     */
    private void carregaColunas(){
        int liColunasListagem = associacao.getColunasListagem().size();
        if (liColunasListagem != 0){
            for (int i = 0; i < liColunasListagem; i++){
                colunas.add(associacao.getColunasListagem().get(i));
            } 
        }
        else {
            if (associacao.getChaves().size() != 0){
                colunas.add(associacao.getChaves().get(0));
            }
            else {
                colunas.add(associacao.getTabela().getPrimaryKeys().get(0));
            }
            for (int i = 0; i < associacao.getColunas().size(); i++){
                colunas.add(associacao.getColunas().get(i));
            }
        }
    }
    /**
     * Opens the listing of the table's rows on the wizard connection, with colunas as its columns.
     * The result is read after show returns, and a non-null choice goes into the edited cell
     * through ctrlJTable.
     */
    private void openListagem(){
        CtrlListagem listagem = new CtrlListagem(this, true);
        listagem.setTitulo("Tabela: " + tabela.getFullName());
        listagem.setTabela(tabela);
        listagem.setColunas(colunas);
        listagem.setConexao(CtrlWizard.id.getConexao());
        listagem.show();
        Object loRetorno = listagem.getRetorno();
        if (loRetorno != null){
            ctrlJTable.setValue(loRetorno);
        }
    }
    /**
     * Copies asHex character by character and replaces each backslash sequence with one character.
     * The two characters at offsets 2 and 3 after the backslash are read as hex, so a\x41b becomes
     * aAb. Each backslash needs at least three more characters after it.
     */
    private String hexToString(String asHex){
        String lsTemp;
        String lsTexto = "";
        for (int i = 0; i < asHex.length(); i++){            
            lsTemp = asHex.substring(i, i + 1);            
            if (lsTemp.equals("\\")){
                lsTemp = asHex.substring(i + 2, i + 4);
                lsTemp = (new Character((char) Integer.valueOf(lsTemp, 16).intValue())).toString();
                // Together with the loop's own increment, this moves past all four characters of
                // the sequence.
                i = i + 3;
            }
            lsTexto = lsTexto + lsTemp;
        }
        return lsTexto;
    }

    /**
     * Fills column 1 with origin descriptions read from the table's data file. The first line is
     * skipped, each other line is split on tabs, and the field at the description column's index
     * becomes the description of the row at the same position. The file's data lines must
     * therefore follow the order of the saved codes and must not outnumber the table's rows.
     */
    public void carregaValores(Associacoes associacoes){
        String[] valores;
        CtrlCriptografia criptografia = new CtrlCriptografia();
        
        // Without a configured key the no-argument init is used; otherwise the global key is used.
        if (CtrlPrileRen.id.getChave().equals("")){
            criptografia.init();
        }
        else{
            criptografia.init(CtrlPrileRen.id.getChave());
        }
        criptografia.setModo(criptografia.DESCRIPTOGRAFAR);        
        try{
            Tabela tabela = associacoes.getTabela();
            File file = new File(tabela.getNomeArquivoDados());
            // An empty file loads no descriptions, and so does a missing one, since File.length
            // returns 0 for it.
            if (file.length() == 0){
                return;
            }
            InputStreamReader reader = criptografia.getReader(tabela.getNomeArquivoDados());
            LineNumberReader leitor = new LineNumberReader(reader);
            String linha = "";
            int liLinha = 0;
            while ((linha = leitor.readLine()) != null){
                if (leitor.getLineNumber() == 1){
                    continue;
                }
                valores = linha.split("\t");
                // The index is found by the association's description column name in the table's
                // column list.
                int liIndex = tabela.getIndexColuna(getAssociacao().getColunaDesc());
                // verifica se este coluna retorna nulo
                if (liIndex < valores.length){
                   if (!valores[liIndex].equals("")){
                       //converte formato usado pelo java para hex para string
                        String lsValor = hexToString(valores[liIndex]);
                        jTable1.setValueAt(lsValor, liLinha, 1);
                   }
                }
                // Each data line is one row, with or without a description.
                liLinha++;
            }
            reader.close();                
        }
        catch (IOException e){
            // Errors are only printed; rows already filled keep their descriptions.
            System.out.println("Erro lendo arquivo " + this.tabela.getNomeArquivoDados());
            e.printStackTrace();
        }
    }
    
    /**
     * Loads the saved old and new codes into columns 0 and 2, then fills the origin descriptions.
     * Each write to column 2 runs jTable1TableChange, which fills column 3 from the destination
     * database.
     */
    private void carregaDados(){
        AcaoColuna acaoColuna = new AcaoColuna();
        try{
            // Only the first action in the table's XML file is used. Each entry in its codigos is
            // a String[] with the old code at index 0 and the new code at index 1. A missing file
            // or one with no action leaves the empty action above: no codes are loaded.
            acaoColuna = (new RetrieveXML()).carregaAcoes(getTabela().getNomeArquivoXml()).get(0);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        for (int i = 0; i < acaoColuna.getCodigos().size(); i++){
            // The model starts with one blank row, so the first pair reuses it and each later pair
            // adds a row.
            if (i >= jTable1.getRowCount()){
                ctrlJTable.addRow();
            }
            // Codes in the file must be numeric text, since each is parsed to an int for the
            // Integer-typed columns.
            jTable1.setValueAt(Integer.parseInt(acaoColuna.getCodigos().get(i)[0]), i, 0);
            jTable1.setValueAt(Integer.parseInt(acaoColuna.getCodigos().get(i)[1]), i, 2);
        }
        carregaValores(getAssociacao());
        
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jButtonCancelar = new JButton();
        jButtonConfirmar = new JButton();
        jLabel3 = new JLabel();
        jLabelTabela = new JLabel();
        jLabel4 = new JLabel();

        // Closing the window disposes it, which fires windowClosed just as Cancelar and Confirmar
        // do.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setResizable(false);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jScrollPane1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jScrollPane1MouseClicked(evt);
            }
        });

        // Four columns with one blank row; column 2 is the only editable cell, and columns 0 and 2
        // are typed Integer.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null}
            },
            new String [] {
                "Cód. Velho", "Descrição", "Cód. Novo", "Descrição"
            }
        ) {
            Class[] types = new Class [] {
                Integer.class, String.class, Integer.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable1.setRowSelectionAllowed(false);
        // A keystroke on a selected cell moves focus into the editor, where the F2 listener added
        // in the constructor applies.
        jTable1.setSurrendersFocusOnKeystroke(true);
        jTable1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTable1KeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                jTable1KeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                jTable1KeyTyped(evt);
            }
        });
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        jLabel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("Dados banco origem");

        jLabel2.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setText("Dados banco destino");

        jButtonCancelar.setMnemonic('a');
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelarActionPerformed(evt);
            }
        });

        jButtonConfirmar.setMnemonic('C');
        jButtonConfirmar.setText("Confirmar");
        jButtonConfirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonConfirmarActionPerformed(evt);
            }
        });

        jLabel3.setText("Tabela:");

        jLabelTabela.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabelTabela.setText("jLabel4");

        jLabel4.setText("Digite o novo código na coluna \"Cód. Novo\" ou clique sobre ela e pressione \"F2\" para selecionar o novo código.");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(149, 149, 149)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(jButtonConfirmar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButtonCancelar))
                    .add(jLabel4)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabelTabela, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jLabelTabela))
                .addPreferredGap(LayoutStyle.RELATED, 10, Short.MAX_VALUE)
                .add(jLabel4)
                .add(26, 26, 26)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonCancelar)
                    .add(jButtonConfirmar))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs after every close of this window, whether by Cancelar, Confirmar or the frame's close
     * button, and gives the wizard window back its enabled state and focus.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        JFWizardRelacaoTabelas.id.setEnabled(true);
        JFWizardRelacaoTabelas.id.requestFocus();
    }//GEN-LAST:event_formWindowClosed

    private void formMouseClicked(MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        
    }//GEN-LAST:event_formMouseClicked

    private void jTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
    }//GEN-LAST:event_jTable1MouseClicked

    private void jScrollPane1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jScrollPane1MouseClicked
    }//GEN-LAST:event_jScrollPane1MouseClicked

    private void jTable1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTable1KeyPressed
        // F2 opens the listing only when the selected column is the new-code column.
        if (jTable1.getSelectedColumn() == 2){ 
            if (evt.getKeyCode() == KeyEvent.VK_F2 ){
                openListagem();
            }
        }
    }//GEN-LAST:event_jTable1KeyPressed

    private void jTable1KeyTyped(KeyEvent evt) {//GEN-FIRST:event_jTable1KeyTyped
    }//GEN-LAST:event_jTable1KeyTyped

    private void jTable1KeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTable1KeyReleased
    }//GEN-LAST:event_jTable1KeyReleased

    /**
     * Discards the edits: nothing is written, and the table is not added to the configured list.
     */
    private void jButtonCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelarActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelarActionPerformed

    private void jButtonConfirmarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonConfirmarActionPerformed
        // The file is written before dispose, so the wizard is re-enabled only after the
        // configuration is saved; when writing fails the window stays open.
        if (gravar()){
            dispose();
        }
    }//GEN-LAST:event_jButtonConfirmarActionPerformed

    

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the frame on the event thread; the constructor still needs the wizard and
        // PrileRen globals and an association for the name teste.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                
                new JFConfigurarTabela("teste").setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonCancelar;
    private JButton jButtonConfirmar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabelTabela;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    // End of variables declaration//GEN-END:variables

    public Vector<TabelaColuna> getColunas() {
        return colunas;
    }

    /**
     * Replacing this list changes both the listing columns and the column that jTable1TableChange
     * compares codes against.
     */
    public void setColunas(Vector<TabelaColuna> colunas) {
        this.colunas = colunas;
    }
    public Tabela getTabela() {
        return tabela;
    }

    /**
     * The table set here determines the XML file path, the data file path and the query target
     * used by the other methods.
     */
    public void setTabela(Tabela tabela) {
        this.tabela = tabela;
    }

    public Associacoes getAssociacao() {
        return associacao;
    }

    /**
     * gravar, carregaValores and jTable1TableChange read the association set here through
     * getAssociacao, for its description column and keys.
     */
    public void setAssociacao(Associacoes associacao) {
        this.associacao = associacao;
    }
}
