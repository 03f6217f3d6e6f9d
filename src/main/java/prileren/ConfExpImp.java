/*
 * Reads the rules file named by CtrlPrileRen into lists of tables, filters, foreign keys and SQL
 * commands, then answers per-table questions while records are exported or imported. The
 * constructor first reads the fee, protocol and point exclusion lists. It then branches on the
 * run's action, and each branch fills only its own lists. After every load step it calls
 * somaComandoInicial on the shared status and stops loading as soon as that returns -1. The query
 * methods scan these lists in order and use the first match, so each query needs its list to have
 * been loaded for the current action.
 */
package prileren;

import dominio.globais.CtrlEmpresas;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.utilitarios.CtrlArquivos;

import java.util.Vector;

/**
 * ConfExpImp: carrega arquivo de configuração
 **/
public class ConfExpImp {
    /**
     * Tables that isExportar reports as not exported; filled by both the export and the import
     * branch of the constructor.
     */
    private Vector<Tabela> listaNaoExporta;
    private Vector<Tabela> listaTransfereSeNaoExiste;
    private Vector<Tabela> listaTabelasHonorariosNaoExportar;
    private Vector<Tabela> listaTabelasProtocoloNaoExportar;
    private Vector<Tabela> listaTabelasPontoNaoExportar;
    /**
     * Filled only through setListaFkInverter; the constructor does not read it from the rules
     * file, so isInverterFK needs it set first.
     */
    private Vector<ForeignKey> listaFkInverter;
    private Vector<FiltroExportacao> listaFiltroExportacao;
    private Vector<FiltroImportacao> listaFiltroImportacao;
    private Vector<String> comandosIniciais;
    private Vector<String> comandosFinais;
    private Vector<TabelaComFkVariavel> listaTabelaComFkVariavel;

    /**
     * Loads every list from the same rules file path, read once from CtrlPrileRen so all steps see
     * one file.
     */
    public ConfExpImp() {
        RetrieveXML lRetrieve = new RetrieveXML();
        String lsArquivoRegras = CtrlPrileRen.id.getArquivoRegras();

        try {
            setListaTabelasHonorariosNaoExportar(lRetrieve.tabelasHonorariosNaoExportar(lsArquivoRegras));      
            // A -1 from the status counter ends loading at once, so later lists are never read.
            if(PrileRen.getStatus().somaComandoInicial() == -1) return;
            
            setListaTabelasProtocoloNaoExportar(lRetrieve.tabelasProtocoloNaoExportar(lsArquivoRegras));      
            if(PrileRen.getStatus().somaComandoInicial() == -1) return;
            
            setListaTabelasPontoNaoExportar(lRetrieve.tabelasPontoNaoExportar(lsArquivoRegras));           
            if(PrileRen.getStatus().somaComandoInicial() == -1) return;
            
            // An action other than export or import leaves the action-specific lists unset after
            // the three common lists are read.
            switch(PrileRen.getStatus().getAcao()){
                case PrileRen.ACAO_EXPORTAR:
                    setListaNaoExporta(lRetrieve.empresasNaoExportar(lsArquivoRegras));
                    // Inside the switch a break ends loading just as the earlier return does,
                    // because nothing follows the switch.
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;

                    carregaListaFiltroExportacao(PrileRen.getCtrlTabela());
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;

                    // The data order is stored into the shared CtrlTabela, not into a field here.
                    lRetrieve.carregaOrdemDadosTabela(lsArquivoRegras, PrileRen.getCtrlTabela());
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;

                    setComandosIniciais(lRetrieve.carregaComandosIniciais(lsArquivoRegras));
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;

                    break;
                    
                case PrileRen.ACAO_IMPORTAR:
                    setListaNaoExporta(lRetrieve.empresasNaoExportar(lsArquivoRegras));
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;

                    setListaTransfereSeNaoExiste(lRetrieve.transfereSeNaoExiste(lsArquivoRegras));
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;

                    setListaFiltroImportacao(lRetrieve.carregaFiltroImportacao(lsArquivoRegras, PrileRen.getCtrlTabela()));
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;

                    setListaTabelaComFkVariavel(lRetrieve.carregaTabelaComFkVariavel(lsArquivoRegras, PrileRen.getCtrlTabela()));
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;

                    setComandosFinais(lRetrieve.carregaComandosFinais(lsArquivoRegras));                    
                    if(PrileRen.getStatus().somaComandoInicial() == -1) break;
                    break;
            }     
        } catch (Exception ex) {
            // The lists not read stay null: the run stops at its next check.
            PrileRen.getStatus().setMensagemErro("Erro lendo " + lsArquivoRegras, true);
            // Marking the whole run as interrupted is what makes later steps stop, since the lists
            // not read stay unset.
            PrileRen.setStatusGeral(PrileRen.INTERROMPER);
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds a company code map from the replace actions configured for bethadba.geempre and saves
     * it to the text file through CtrlEmpresas.
     */
    public int gravaEmpresasToTxt(String asArquivo) {
        RetrieveXML retrieveXML = new RetrieveXML();
        CtrlEmpresas ctrlEmpresas = new CtrlEmpresas();
        Vector<AcaoColuna> lvAcaoColuna = null;

        try {
            lvAcaoColuna = retrieveXML.carregaAcoes(CtrlTabelas.id.getTabela("bethadba.geempre").getNomeArquivoXml());
        } catch (Exception ex) {
            ex.printStackTrace();
            PrileRen.getStatus().setMensagemErro("Erro lendo a configuração de bethadba.geempre.", true);
            PrileRen.setStatusGeral(PrileRen.INTERROMPER);
            return -1;
        }

        // Only the first column action is used, so the configuration must define at least one.
        AcaoColuna acaoColuna = lvAcaoColuna.get(0);

        for (int i = 0; i < acaoColuna.getCodigos().size(); i++) {
            Empresa empresa = new Empresa();

            // Each code pair holds the old code at index 0 and the new one at index 1; for example
            // {"12", "305"} yields company 12 with new code 305.
            String lsCodigo = acaoColuna.getCodigos().get(i)[0];
            String lsCodigoNovo = acaoColuna.getCodigos().get(i)[1];

            // Codes must be numeric: Integer.parseInt throws NumberFormatException here, and that
            // exception is not caught in this method.
            empresa.setCodigo(Integer.parseInt(lsCodigo));
            empresa.setNovoCodigo(Integer.parseInt(lsCodigoNovo));

            ctrlEmpresas.getEmpresas().add(empresa);
        }

        ctrlEmpresas.salvaEmpresasParaTxt(asArquivo);
        // Returns 1, or -1 above when the configuration of bethadba.geempre could not be read (the
        // run is then stopped with that error).
        return 1;
    }

    /**
     * Appends the filters from optional per-table files to the filter list, which must already be
     * set; carregaListaFiltroExportacao sets it before calling this method.
     */
    public int carregaListaFiltroExportacaoTabelas(CtrlTabelas ctrlTabelas) {
        RetrieveXML lRetrieve = new RetrieveXML();
        CtrlArquivos lArquivos = new CtrlArquivos();

        for (int i = 0; i < ctrlTabelas.getListaTabelas().size(); i++) {
            // For table bethadba.foempregados the file looked up is
            // filtro_bethadba.foempregados.xml inside the directory built by montaDiretorio.
            String lsTabela = CtrlPrileRen.id.montaDiretorio("filtro_" + ctrlTabelas.getListaTabelas().get(i).getFullName() + ".xml");

            try {

                if (lArquivos.existe(lsTabela)) {
                    getListaFiltroExportacao().addAll(lRetrieve.carregaFiltroExportacao(lsTabela, ctrlTabelas));
                }
            } catch (Exception ex) {
                // A failing file is only printed and the loop moves on, so one bad file does not
                // block the other tables.
                ex.printStackTrace();

            }
        }
        return 1;
    }

    /**
     * The rules file filters replace the list first and the per-table filters are appended after
     * them, so that order is fixed.
     */
    public int carregaListaFiltroExportacao(CtrlTabelas ctrlTabelas) {
        RetrieveXML lRetrieve = new RetrieveXML();

        try {
            setListaFiltroExportacao(lRetrieve.carregaFiltroExportacao(CtrlPrileRen.id.getArquivoRegras(), ctrlTabelas));
            carregaListaFiltroExportacaoTabelas(ctrlTabelas);
        } catch (Exception ex) {
            // Unlike the constructor, this failure only prints and does not interrupt the run; the
            // method still returns 1, and the per-table step is skipped.
            System.out.println("Erro lendo " + CtrlPrileRen.id.getArquivoRegras());
            ex.printStackTrace();
        }
        return 1;
    }

    /**
     * Manual check: loads the configuration for the current action and prints whether
     * bethadba.foempregados is exported.
     */
    public static void main(String[] args) {        
        ConfExpImp conf = new ConfExpImp();
        conf.getListaNaoExporta();
        
        Tabela lFind = new Tabela("bethadba", "foempregados");
        System.out.println("Exportar: " + conf.isExportar(lFind));
    }

    /*PEGAR A STRING PAR O FILTRO FINAL DA EXPORTACAO DE CADA TABELA*/
    public String getFiltroExp(Tabela tabela) {
        // Returns an empty string when the table has no filter, so callers can append it without a
        // null check.
        String lsFiltro = "";
        Vector<FiltroExportacao> lfiltro = getListaFiltroExportacao();

        for (int i = 0; i < lfiltro.size(); i++) {
            // Entries from the rules file come before the appended per-table ones, so a table
            // listed in both gets the rules file filter.
            if (lfiltro.get(i).getTabela().equals(tabela)) {
                lsFiltro = lfiltro.get(i).getFiltro();
                break;
            }
        }

        return lsFiltro;
    }

    /**
     * Returns the first import filter for the table, or null when there is none.
     */
    public FiltroImportacao getFiltroImportacao(Tabela aTabela) {
        FiltroImportacao lFiltro = null;

        for (int i = 0; i < getListaFiltroImportacao().size(); i++) {
            Tabela lTabela = getListaFiltroImportacao().get(i).getTabela();

            if (aTabela.equals(lTabela)) {
                lFiltro = getListaFiltroImportacao().get(i);
                break;
            }
        }

        return lFiltro;
    }

    public boolean isTabelaComFkVariavel(Tabela aTabela) {
        if (getTabelaComFkVariavel(aTabela) != null)
            return true;
        else
            return false;
    }

    private TabelaComFkVariavel getTabelaComFkVariavel(Tabela aTabela) {
        TabelaComFkVariavel lTabelaComFkVariavel = null;

        for (int i = 0; i < getListaTabelaComFkVariavel().size(); i++) {
            Tabela lTabela = getListaTabelaComFkVariavel().get(i).getTabela();

            if (aTabela.equals(lTabela)) {
                lTabelaComFkVariavel = getListaTabelaComFkVariavel().get(i);
                break;
            }
        }

        return lTabelaComFkVariavel;
    }

    /**
     * Changes the shared column objects, so it must run for each record before that record's
     * column actions are used.
     */
    public void ajustaTabelaComFkVariavel(Tabela aTabela, String[] aValores) {
        TabelaComFkVariavel lTabelaComFkVariavel = getTabelaComFkVariavel(aTabela);

        if (lTabelaComFkVariavel != null) {
            for (int i = 0; i < lTabelaComFkVariavel.getListaColunas().size(); i++) {
                ColunaComFkVariavel colunaComFkVariavel = lTabelaComFkVariavel.getListaColunas().get(i);
                String lsFkID = colunaComFkVariavel.getFkID().getNome();
                // The index is the column's position in the table, which must match the order of
                // the values in aValores.
                int liIndex = lTabelaComFkVariavel.getTabela().getIndexColuna(lsFkID);
                String lsCodigo = aValores[liIndex];

                // a ação da coluna passa a ser a da FK cujo código coincide com o valor do registro
                colunaComFkVariavel.getColuna().setAcao(null);
                // The action is cleared just before this loop, so a record whose code matches no
                // entry does not keep the previous record's action.
                for (int j = 0; j < colunaComFkVariavel.getListaFks().size(); j++) {
                    FkVariavel fkVariavel = colunaComFkVariavel.getListaFks().get(j);

                    // The codes must match exactly as strings; "02" does not match "2".
                    if (fkVariavel.getCodigo().equals(lsCodigo)) {
                        colunaComFkVariavel.getColuna().setAcao(fkVariavel.getColuna().getAcao());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Scans the whole list without stopping early; any match makes the result true.
     */
    public boolean transfereSeNaoExiste(Tabela aTabela) {
        boolean lbRetorno = false;

        for (int i = 0; i < getListaTransfereSeNaoExiste().size(); i++) {
            Tabela lTabela = getListaTransfereSeNaoExiste().get(i);

            if (aTabela.equals(lTabela)) {
                lbRetorno = true;
            }
        }

        return lbRetorno;
    }

    /**
     * Decides whether a record is imported: true means import. A table without primary keys is
     * always imported. An import filter takes priority over the transfer-if-absent list.
     */
    public boolean importaRegistro(Tabela aTabela, String[] aValores) {
        boolean lbImportaRegistro = true;
        TabelaColuna tabelaColuna = null;
        String lsChave = "";
        int liIndex = 0;
        GerarSql gerarSql = new GerarSql(aTabela);
        String lsSelect = "";
        SQLStm stm = new SQLStm(PrileRen.getConexao());

        if (aTabela.getPrimaryKeys().size() == 0)
            return true;

        FiltroImportacao filtroImp = getFiltroImportacao(aTabela);
        if (filtroImp != null) {
            lsSelect = aTabela.getSqlSelect(true);

            lsSelect = gerarSql.getCmdWhereFiltroImp(lsSelect, aValores, filtroImp);
            // The record is skipped when the filter query returns a row. If execute reports
            // failure, the record counts as importable.
            if (stm.execute(lsSelect, 0, false)) {
                if (stm.next())
                    lbImportaRegistro = false;

                stm.closeResultSet();
                stm.closeStatement();
            }

            return lbImportaRegistro;
        }

        if (!transfereSeNaoExiste(aTabela)) {
            for (int i = 0; i < aTabela.getPrimaryKeys().size(); i++) {
                AcaoColuna acaoColuna = aTabela.getPrimaryKeys().get(i).getAcao();

                // Only a key whose replace action points back at this same table counts, with the
                // table name compared ignoring case.
                if (acaoColuna != null && acaoColuna.getAcao() == AcaoColuna.ACAO_SUBSTITUIR &&
                    acaoColuna.getTabela().equalsIgnoreCase(aTabela.getFullName())) {
                    tabelaColuna = aTabela.getPrimaryKeys().get(i);
                    lsChave = tabelaColuna.getNome();
                    liIndex = aTabela.getIndexColuna(lsChave);
                    break;
                }
            }

            // An empty key name means no such key was found, and the record is then imported.
            if (!lsChave.equals(""))
                lbImportaRegistro = tabelaColuna.getAcao().importaRegistro(aValores[liIndex]);

            return lbImportaRegistro;
        } else {
            // Tables on the transfer-if-absent list are imported only when a query built from the
            // record's values finds no existing row.
            lsSelect = aTabela.getSqlSelect(true);
            lsSelect = gerarSql.getCmdWhere(lsSelect, aValores);
            if (stm.execute(lsSelect, 0, false)) {
                if (stm.next())
                    lbImportaRegistro = false;

                stm.closeResultSet();
                stm.closeStatement();
            }

            return lbImportaRegistro;
        }
    }

    /**
     * Tables are exported by default; only a match in the exclusion list turns the result to
     * false.
     */
    public boolean isExportar(Tabela tabela) {
        boolean lbExportar = true;
        Vector<Tabela> ltab = getListaNaoExporta();

        for (int i = 0; i < ltab.size(); i++) {
            if (ltab.get(i).equals(tabela)) {
                lbExportar = false;
                break;
            }
        }

        return lbExportar;
    }
    
    /**
     * Returns true when the table is on the list. The same holds for the protocol and point checks.
     */
    public boolean isTabelaHonorarioNaoExportar(Tabela tabela) {
        boolean lbNaoExportar = false;
        Vector<Tabela> ltab = getListaTabelasHonorariosNaoExportar();

        for (int i = 0; i < ltab.size(); i++) {
            if (ltab.get(i).equals(tabela)) {
                lbNaoExportar = true;
                break;
            }
        }

        return lbNaoExportar;
    }
    
    public boolean isTabelaProtocoloNaoExportar(Tabela tabela) {
        boolean lbNaoExportar = false;
        Vector<Tabela> ltab = getListaTabelasProtocoloNaoExportar();

        for (int i = 0; i < ltab.size(); i++) {
            if (ltab.get(i).equals(tabela)) {
                lbNaoExportar = true;
                break;
            }
        }

        return lbNaoExportar;
    }

    public boolean isTabelaPontoNaoExportar(Tabela tabela) {
        boolean lbNaoExportar = false;
        Vector<Tabela> ltab = getListaTabelasPontoNaoExportar();

        for (int i = 0; i < ltab.size(); i++) {
            if (ltab.get(i).equals(tabela)) {
                lbNaoExportar = true;
                break;
            }
        }

        return lbNaoExportar;
    }
    
    // compara as duas primeiras letras do nome da tabela com os prefixos informados
    private boolean tabelaExportar(Tabela aTabela, String[] asInicialTabela) {
        boolean lbResultado = false;
        String lsInicial = aTabela.getName().substring(0,2);

        for(String lsTabela : asInicialTabela) {
            // The comparison ignores case; for example "foempregados" gives "FO", which matches
            // the folha prefixes but not {"CT", "GE"}.
            lbResultado = lsInicial.toUpperCase().trim().equals(lsTabela.toUpperCase().trim());

            if(lbResultado) {
                break;
            }
        }
        
        return lbResultado;
    }
    
    public boolean isTabelaContabilidadeExportar(Tabela aTabela) {
        // GE belongs to all three groups, so a GE table counts for accounting, tax books and
        // payroll alike.
        String[] lsTabelasContabilidade = {"CT", "GE"};

        return tabelaExportar(aTabela, lsTabelasContabilidade);
    }
    
    public boolean isTabelaEscritaFiscalExportar(Tabela aTabela) {
        String[] lsTabelasEscritaFiscal = {"EF", "GE"};
        
        return tabelaExportar(aTabela, lsTabelasEscritaFiscal);
    }
    
    public boolean isTabelaFolhaExportar(Tabela aTabela) {
        String[] lsTabelasFolha = {"FO", "GE"};

        return tabelaExportar(aTabela, lsTabelasFolha);
    }

    public Vector<Tabela> getListaNaoExporta() {
        return listaNaoExporta;
    }

    public void setListaNaoExporta(Vector<Tabela> listaNaoExporta) {
        this.listaNaoExporta = listaNaoExporta;
    }

    public Vector<ForeignKey> getListaFkInverter() {
        return listaFkInverter;
    }

    public void setListaFkInverter(Vector<ForeignKey> listaFkInverter) {
        this.listaFkInverter = listaFkInverter;
    }

    public boolean isInverterFK(ForeignKey fk) {
        boolean lbRet = false;

        for (int i = 0; i < getListaFkInverter().size(); i++) {
            // Foreign keys are matched by name ignoring case, not by Tabela or ForeignKey
            // equality.
            if (fk.getNome().equalsIgnoreCase(getListaFkInverter().get(i).getNome())) {
                lbRet = true;
                break;
            }
        }

        return lbRet;
    }

    /**
     * Returns the list itself rather than a copy; carregaListaFiltroExportacaoTabelas adds to this
     * object's filters through it.
     */
    public Vector<FiltroExportacao> getListaFiltroExportacao() {
        return listaFiltroExportacao;
    }

    public void setListaFiltroExportacao(Vector<FiltroExportacao> listaFiltroExportacao) {
        this.listaFiltroExportacao = listaFiltroExportacao;
    }

    public Vector<Tabela> getListaTransfereSeNaoExiste() {
        return listaTransfereSeNaoExiste;
    }

    /**
     * The list set here is the one transfereSeNaoExiste and importaRegistro scan, so it must be
     * set before either runs.
     */
    public void setListaTransfereSeNaoExiste(Vector<Tabela> transfereSeNaoExiste) {
        this.listaTransfereSeNaoExiste = transfereSeNaoExiste;
    }

    public Vector<String> getComandosIniciais() {
        return comandosIniciais;
    }

    public void setComandosIniciais(Vector<String> comandosIniciais) {
        this.comandosIniciais = comandosIniciais;
    }

    public Vector<String> getComandosFinais() {
        return comandosFinais;
    }

    public void setComandosFinais(Vector<String> comandosFinais) {
        this.comandosFinais = comandosFinais;
    }

    public Vector<FiltroImportacao> getListaFiltroImportacao() {
        return listaFiltroImportacao;
    }

    public void setListaFiltroImportacao(Vector<FiltroImportacao> listaFiltroImportacao) {
        this.listaFiltroImportacao = listaFiltroImportacao;
    }

    /**
     * Scanned by getTabelaComFkVariavel, which isTabelaComFkVariavel and ajustaTabelaComFkVariavel
     * both rely on; loaded only by the import branch.
     */
    public Vector<TabelaComFkVariavel> getListaTabelaComFkVariavel() {
        return listaTabelaComFkVariavel;
    }

    public void setListaTabelaComFkVariavel(Vector<TabelaComFkVariavel> listaTabelaComFkVariavel) {
        this.listaTabelaComFkVariavel = listaTabelaComFkVariavel;
    }
    
    public Vector<Tabela> getListaTabelasHonorariosNaoExportar() {
        return listaTabelasHonorariosNaoExportar;
    }

    public void setListaTabelasHonorariosNaoExportar(Vector<Tabela> listaTabelasHonorariosNaoExportar) {
        this.listaTabelasHonorariosNaoExportar = listaTabelasHonorariosNaoExportar;
    }

    public Vector<Tabela> getListaTabelasProtocoloNaoExportar() {
        return listaTabelasProtocoloNaoExportar;
    }

    public void setListaTabelasProtocoloNaoExportar(Vector<Tabela> listaTabelasProtocoloNaoExportar) {
        this.listaTabelasProtocoloNaoExportar = listaTabelasProtocoloNaoExportar;
    }

    public Vector<Tabela> getListaTabelasPontoNaoExportar() {
        return listaTabelasPontoNaoExportar;
    }

    /**
     * Whatever list is set here is the one isTabelaPontoNaoExportar scans, so it must not be null
     * when that check runs.
     */
    public void setListaTabelasPontoNaoExportar(Vector<Tabela> listaTabelasPontoNaoExportar) {
        this.listaTabelasPontoNaoExportar = listaTabelasPontoNaoExportar;
    }
}
