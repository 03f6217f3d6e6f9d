/*
 * Runs a database export, import or configuration pass selected by command-line arguments, or
 * hands an export/import to CtrlExpImpUtilitario when CtrlPrileRen is in its support-utility mode.
 * main picks the action, and inicio then calls inicializa, connects, loads the table and
 * foreign-key lists, attaches filters or column actions, and runs Exportar, Importacao or
 * CtrlAssociacoes. The connection, table list, FK list, configuration, Status and overall status
 * are held in static fields and exposed through static getters, so the current run's state sits in
 * one place. An export writes ListaTabelas.xml and ListaFKs.xml under exporta\ctrl, and import and
 * configure read those two files back instead of reading the schema, so they rely on an earlier
 * export.
 */
package prileren;

import Wizard.CtrlWizard;

import com.tr.elnedor.CtrlExpImpUtilitario;

import dominio.configuracoesbanco.ConfiguraVersao;
import dominio.database.Conexao;
import dominio.globais.CtrlChaves;
import dominio.globais.CtrlPrileRen;
import dominio.globais.JIConstantesGlobais;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.UtilArgumentos;

import java.util.Vector;

public class PrileRen implements JIConstantesGlobais {

    //-- Variaveis
    public static final int ACAO_EXPORTAR = 1;
    /**
     * Action codes passed to inicio and inicializa; the export code is also handed to
     * CtrlExpImpUtilitario.setAcao and to the CtrlWizard constructor.
     */
    public static final int ACAO_IMPORTAR = 2;
    public static final int ACAO_CONFIGURAR = 3;
    //------------------STATUS--------------------
    public static final int INICIADO = 1;
    /**
     * Values held in statusGeral. inicio ends in CONCLUIDO, or in INTERROMPIDO when it fails or
     * when INTERROMPER was set during the run. resetaStatus sets PARADO.
     */
    public static final int CONCLUIDO = 2;
    public static final int EXECUTANDO = 3;
    public static final int PAUSADO = 4;
    public static final int INTERROMPER = 5;
    public static final int INTERROMPIDO = 6;
    public static final int PARADO = 7;
    //--
    private static CtrlTabelas ctrlTabela;
    /**
     * These static fields are replaced on each inicio call, so only the most recent run's objects
     * are reachable through the getters.
     */
    private static CtrlForeignKeys ctrlForeignKeys;
    private static Conexao conexao;
    private static ConfExpImp confExpImp;
    private static String arquivoLog;
    private static String erroLog;
    private static CtrlErros ctrlErros;
    private static Status status;
    private String bancoOrigem;
    private String bancoDestino;
    private String chave;
    /**
     * volatile so that a write from another thread is seen by the loop in verificaStatusGeral and
     * by the INTERROMPER checks in inicio.
     */
    private static volatile int statusGeral;
    private CtrlAssociacoes ctrlAssociacoes;

    /**
     * Points at the most recently constructed instance; the constructor overwrites it each time.
     */
    public static PrileRen id = null;
    /**
     * Created only in the support-utility branch of main.
     */
    private static CtrlExpImpUtilitario iControladorElneDor = null;

    public PrileRen() {
        id = this;
    }

    /**
     * Spins without sleeping for as long as the status is PAUSADO and returns the first other
     * value. It can only leave the loop when another thread changes statusGeral.
     */
    public int verificaStatusGeral() {
        while (getStatusGeral() == PAUSADO) {
        }
        ;
        return getStatusGeral();
    }

    // ----------------- Inicio ------------------------
    public static void main(String[] args) {
        // In utility mode only exp_emp and imp_emp are recognised; exp_emp wins if both are given,
        // and any other arguments produce no output at all.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
            if (UtilArgumentos.verificaArgumento(args, "exp_emp") || UtilArgumentos.verificaArgumento(args, "imp_emp")) {
                new PrileRen();
                iControladorElneDor = new CtrlExpImpUtilitario();
                if (UtilArgumentos.verificaArgumento(args, "exp_emp")) {
                    iControladorElneDor.setAcao(ACAO_EXPORTAR);
                    iControladorElneDor.carregaArgumentos(UtilArgumentos.getValorArgumento(args, "exp_emp"));
                } else {
                    iControladorElneDor.setAcao(ACAO_IMPORTAR);
                    iControladorElneDor.carregaArgumentos(UtilArgumentos.getValorArgumento(args, "imp_emp"));
                }
                iControladorElneDor.iniciarProcesso();
            }
        } else {
            // In command-line mode one ODBC connection string serves every requested action, as
            // source for export and as destination for configure and import.
            String lsConexao = UtilArgumentos.getValorArgumento(args, "ODBC");

            // Usage is printed and nothing runs when none of exp, conf or imp is present, or when
            // the ODBC value equals the empty string.
            if ((!UtilArgumentos.verificaArgumento(args, "exp") && !UtilArgumentos.verificaArgumento(args, "conf") && !UtilArgumentos.verificaArgumento(args, "imp")) || lsConexao.equals("")) {
                System.out.println("\nDomínio Exporta/Importa v4.2\n");
                System.out.println("Informe:");
                System.out.println("- exp , para exportacao;");
                System.out.println("- conf, para gerar configuracao;");
                System.out.println("- imp , para importacao.");
                System.out.println("- ODBC=conexao , para conexao com o banco de dados.");
                System.out.println("");
                System.out.println("Exemplo: java -jar PrileRen ODBC=conexao exp");
                System.out.println("");
                System.out.println("Para definir a quantidade de memoria que o PrileRen ira usar,");
                System.out.println("adicione o parametro -Xmx256m,  o valor 256 indica a memoria");
                System.out.println("que sera utilizada.");
                System.out.println("");
                System.out.println("Exemplo: java -jar -Xmx256m PrileRen ODBC=conexao exp");
                return;
            }
            PrileRen prileRen = new PrileRen();
            // The wizard is always built with the export code, whatever action was requested, and
            // the object is not kept.
            new CtrlWizard(ACAO_EXPORTAR);
            // These three checks are independent, so "exp conf imp" runs export, then configure,
            // then import in that order, each as a separate inicio call.
            if (UtilArgumentos.verificaArgumento(args, "exp")) {
                prileRen.setBancoOrigem(lsConexao);
                prileRen.inicio(ACAO_EXPORTAR);
            }
            if (UtilArgumentos.verificaArgumento(args, "conf")) {
                prileRen.setBancoDestino(lsConexao);
                prileRen.inicio(ACAO_CONFIGURAR);
            }
            if (UtilArgumentos.verificaArgumento(args, "imp")) {
                prileRen.setBancoDestino(lsConexao);
                prileRen.inicio(ACAO_IMPORTAR);
            }
        }
    }

    /**
     * Prepares a run: it checks that the rules file exists, creates the working directories in
     * command-line mode, sets the command and error log paths for the action, and writes empty
     * content to both. It returns 1 on success and -1 if the rules file is missing or directory
     * creation fails. A fresh Status is installed before the checks, so even a failed call leaves
     * a new Status holding the action.
     */
    public int inicializa(int acao) {
        CtrlArquivos lctrlArquivos;
        EstruturaDiretorios estruturaDiretorios;

        lctrlArquivos = new CtrlArquivos();
        ctrlErros = new CtrlErros();
        estruturaDiretorios = new EstruturaDiretorios();

        setStatus(new Status());
        getStatus().setAcao(acao);

        if (!lctrlArquivos.existe(CtrlPrileRen.id.getArquivoRegras())) {
            System.out.println("\nArquivo de configuracao nao encontrado.");
            return -1;
        }

        // Directories are created only in command-line mode; in other modes they are assumed to
        // exist.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.LINHADECOMANDO) {
            estruturaDiretorios.setAcao(acao);
            if (!estruturaDiretorios.criaDiretorios()) {
                getStatus().setMensagemErro(estruturaDiretorios.getMensagemErro(), true);
                return -1;
            }
        }

        switch (acao) {
            case ACAO_EXPORTAR:
                getStatus().setMensagem("Inicializando Exportação");
                setArquivoLog(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\cmd-exp.txt"));
                String lsArquivo = "";
                // In utility mode the error log name carries no exporta\ctrl prefix, and the
                // second argument of true is passed to montaDiretorio only for these error logs.
                if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
                    lsArquivo = "erro-exp.txt";
                } else {
                    lsArquivo = "exporta\\ctrl\\erro-exp.txt";
                }
                ctrlErros.setSqlArquivoLog(CtrlPrileRen.id.montaDiretorio(lsArquivo, true));
                break;
            case ACAO_IMPORTAR:
                getStatus().setMensagem("Inicializando Importação");
                setArquivoLog(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\cmd-imp.txt"));
                lsArquivo = "";
                if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
                    lsArquivo = "erro-imp.txt";
                } else {
                    lsArquivo = "exporta\\ctrl\\erro-imp.txt";
                }
                ctrlErros.setSqlArquivoLog(CtrlPrileRen.id.montaDiretorio(lsArquivo, true));
                // Import also writes empty content to the delete-commands file named by
                // CtrlPrileRen before the import runs.
                lctrlArquivos.gravar(CtrlPrileRen.id.getArquivoComandosDelete(), "", false);
                break;
            case ACAO_CONFIGURAR:
                getStatus().setMensagem("Inicializando Configuração");
                setArquivoLog(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\cmd-conf.txt"));
                // The configure error log always uses the exporta\ctrl path and the one-argument
                // montaDiretorio, whatever the mode.
                ctrlErros.setSqlArquivoLog(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\erro-conf.txt"));
                break;
        }

        lctrlArquivos.gravar(getArquivoLog(), "", false);
        lctrlArquivos.gravar(ctrlErros.getSqlArquivoLog(), "", false);
        setStatusGeral(INICIADO);

        if (acao == ACAO_EXPORTAR) {
            getStatus().setTotalComandosIniciais(15);
        } else {
            getStatus().setTotalComandosIniciais(10);
        }
        return 1;
    }

    /**
     * Runs each initial command from ConfExpImp in list order on a new SQLStm over the shared
     * connection. It stops at the first failure and returns -1 without a rollback, so commands
     * that already ran keep their effect. With an empty list it returns 1.
     */
    private int executaComandosIniciais() {
        String lsComando;
        SQLStm stm = new SQLStm(getConexao());

        System.out.println("\nExecutando comandos iniciais no banco de dados...");

        for (int i = 0; i < getConfExpImp().getComandosIniciais().size(); i++) {
            lsComando = getConfExpImp().getComandosIniciais().get(i);
            if (!stm.execute(lsComando, true)) {
                System.out.println("Erro executando comandos iniciais no banco de dados!");
                return -1;
            }
        }
        return 1;
    }

    /**
     * Runs the final commands in order. On the first failure it issues a rollback and returns -1;
     * otherwise it issues a commit and returns 1 only if the commit succeeds. An empty list still
     * commits.
     */
    private int executaComandosFinais() {
        String lsComando;
        SQLStm stm = new SQLStm(getConexao());

        System.out.println("\nExecutando comandos finais no banco de dados...");

        for (int i = 0; i < getConfExpImp().getComandosFinais().size(); i++) {
            lsComando = getConfExpImp().getComandosFinais().get(i);
            if (!stm.execute(lsComando, true)) {
                System.out.println("Erro executando comandos finais no banco de dados!");
                stm.execute("rollback", true);
                return -1;
            }
        }

        if (!stm.execute("commit", true)) {
            System.out.println("Erro commitando comandos finais no banco de dados!");
            return -1;
        }
        return 1;
    }

    /**
     * Puts the overall status back to PARADO and installs a new Status, dropping any messages and
     * counters of the last run.
     */
    public static int resetaStatus() {
        setStatusGeral(PARADO);
        setStatus(new Status());
        return 1;
    }

    private boolean verificaChave(int aiAcao) {
        CtrlArquivos arquivo;
        CtrlChaves ctrlChaves;
        ctrlChaves = new CtrlChaves();
        ctrlChaves.setConexao(getConexao());
        String lsArquivo = "chave.txt";
        String lsLinha;
        int liLinha;
        String lsNroSerieOrigem = "";
        String lsNroSerieDestino = "";
        String lsChave = "";
        arquivo = new CtrlArquivos();

        liLinha = 1;

        if (!arquivo.existe(lsArquivo)) {
            System.out.println("Arquivo \"chave.txt\" nao encontrado.");
            return false;
        }

        arquivo.abrir(lsArquivo);

        // liLinha starts at 1, so the first line read goes to case 1.
        while ((lsLinha = arquivo.lerLinha()) != null) {
            switch (liLinha) {
                case 1:
                    lsNroSerieOrigem = lsLinha;
                    break;
                case 2:
                    lsNroSerieDestino = lsLinha;
                    break;
                case 3:
                    lsChave = lsLinha;
                    break;
            }
            liLinha++;
        }
        arquivo.fechar();

        ctrlChaves.setNumeroSerieOrigem(lsNroSerieOrigem);
        ctrlChaves.setNumeroSerieDestino(lsNroSerieDestino);
        ctrlChaves.setChave(lsChave);

        setChave(lsChave);

        return ctrlChaves.verificaChave(aiAcao);
    }

    /**
     * Runs one whole action and returns 1 on completion or -1 on failure. The order matters:
     * tables must be loaded before FKs are linked to them by ajustaReferencias, tables are sorted
     * by those FKs before being saved, and filters or column actions are attached before the data
     * pass that uses them. Every somaComandoInicial call is checked except the one right after
     * carregarForeignKeys, and a -1 from any checked call ends the run.
     */
    public int inicio(int acao) {
        long numRecs, tempo, inicio;

        Importacao importacao;
        Exportar exportar;
        RetrieveXML retrieveXML;
        String lsBanco = "";

        System.out.println("\nDomínio Exporta/Importa v4.2\n");

        // When inicializa fails, the run ends here without opening a connection.
        if (inicializa(acao) != 1) {
            setStatusGeral(INTERROMPIDO);
            return -1;
        }

        try {
            ConfiguraVersao confVersao;
            inicio = System.currentTimeMillis();

            switch (acao) {
                case PrileRen.ACAO_EXPORTAR:
                    // Export reads from the origin connection; import and configure both use the
                    // destination connection.
                    lsBanco = getBancoOrigem();
                    break;
                case PrileRen.ACAO_IMPORTAR:
                case PrileRen.ACAO_CONFIGURAR:
                    lsBanco = getBancoDestino();
                    break;
            }

            retrieveXML = new RetrieveXML();

            // Conecta a o banco de dados
            setConexao(new Conexao());
            if (getConexao().Conectar(lsBanco) != 1) {
                System.out.println("Nao foi possivel conectar no banco de dados.");
                setStatusGeral(INTERROMPIDO);
                return -1;
            }

            // Only mode 2 checks the key; the key read from chave.txt is then passed on to
            // CtrlPrileRen.
            if (CtrlPrileRen.id.getModo() == 2) {
                if (!verificaChave(acao)) {
                    System.out.println("Chave de seguranca invalida.");
                    getConexao().closeConexao();
                    return -1;
                }
                CtrlPrileRen.id.setChave(getChave());
            }

            //carrega a lista de TAbelas
            printLog(true, "Carregando tabelas...\n");
            setCtrlTabela(new CtrlTabelas());
            if (acao == PrileRen.ACAO_EXPORTAR) {
                // Export reads the table list from the live database under the bethadba owner,
                // while the other actions read the list saved by an earlier export.
                getCtrlTabela().carregarTabelas(getConexao(), "bethadba", true);
            } else {
                getCtrlTabela().setListaTabelas(retrieveXML.adicionarTabelas(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\ListaTabelas.xml")));
            }

            if (getStatus().somaComandoInicial() == -1) {
                return -1;
            }
            setConfExpImp(new ConfExpImp());

            //Carrega a lista de Foreign Key...
            printLog(true, "Carregando Foreign keys...");
            setCtrlForeignKeys(new CtrlForeignKeys());
            if (acao == PrileRen.ACAO_EXPORTAR) {
                getCtrlForeignKeys().carregarForeignKeys(getConexao());
                getStatus().somaComandoInicial();
                // For export, the FK list from the database is extended with the adicionarFks
                // entries of the rules file; import and configure instead replace the list with
                // the fk entries of the saved ListaFKs.xml.
                getCtrlForeignKeys().addLista(retrieveXML.carregarFKs(CtrlPrileRen.id.getArquivoRegras(), "adicionarFks"));
                if (getStatus().somaComandoInicial() == -1) {
                    return -1;
                }
            } else {
                getCtrlForeignKeys().setLista(retrieveXML.carregarFKs(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\ListaFKs.xml"), "fk"));
                if (getStatus().somaComandoInicial() == -1) {
                    return -1;
                }
            }

            // Verifica e ajusta as referencias da lista de FKs para a lista de tabelas
            printLog(true, "\nAjustando referencias das tabelas...");
            getCtrlForeignKeys().ajustaReferencias(getCtrlTabela());
            if (getStatus().somaComandoInicial() == -1) {
                return -1;
            }

            // Ordenado pela FKs de origem
            if (acao == PrileRen.ACAO_EXPORTAR) {
                printLog(true, "\nOrdenando tabelas conforme FKs...");
                // Only export sorts tables by their foreign keys, and that sorted order is what
                // gets saved to ListaTabelas.xml for the later import.
                ctrlTabela.setListaTabelas(ctrlTabela.ordenaTabelas(ctrlForeignKeys));
                if (getStatus().somaComandoInicial() == -1) {
                    return -1;
                }

                // Salvando lista de tabelas
                printLog(true, "\nSalvando ListaTabelas.xml...");
                getCtrlTabela().gravarXML(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\ListaTabelas.xml"));
                if (getStatus().somaComandoInicial() == -1) {
                    return -1;
                }

                // Salvando lista de FKs
                printLog(true, "\nSalvando ListaFKs.xml...");
                getCtrlForeignKeys().gravarXML(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\ListaFKs.xml"));
                if (getStatus().somaComandoInicial() == -1) {
                    return -1;
                }
            }

            switch (acao) {
                case PrileRen.ACAO_EXPORTAR:
                    // Writes the database version information before filters are built and data is
                    // exported.
                    confVersao = new ConfiguraVersao(getConexao());
                    confVersao.gravaVersaoBanco();

                    AtribuirFiltrosTabelas();
                    if (getStatus().somaComandoInicial() == -1) {
                        return -1;
                    }

                    // Initial commands run after the filters are built and before any data is
                    // read. Their failure sets a message, marks the run INTERROMPIDO and closes
                    // the connection.
                    if (executaComandosIniciais() == -1) {
                        getStatus().setMensagemErro("Erro executando comandos iniciais no banco de dados!");
                        setStatusGeral(INTERROMPIDO);
                        getConexao().closeConexao();
                        return -1;
                    }
                    if (getStatus().somaComandoInicial() == -1) {
                        return -1;
                    }

                    printLog(true, "\nExportando dados...\n");
                    exportar = new Exportar();
                    numRecs = exportar.exportarBanco();
                    printLog(true, "Numero total de registros: " + numRecs);
                    break;
                case PrileRen.ACAO_IMPORTAR:
                    AtribuirAcoesColunas(retrieveXML);
                    if (getStatus().somaComandoInicial() == -1) {
                        return -1;
                    }

                    printLog(true, "Importando dados...\n");
                    importacao = new Importacao();
                    importacao.Importar();

                    // Final commands run only after the data import and end with a commit. A
                    // cancelled import has closed the connection, so their failure is then no error.
                    if (executaComandosFinais() == -1 && getStatusGeral() != INTERROMPER) {
                        getStatus().setMensagemErro("Erro executando comandos finais no banco de dados!");
                        setStatusGeral(INTERROMPIDO);
                        getConexao().closeConexao();
                        return -1;
                    }
                    if (getStatus().somaComandoInicial() == -1) {
                        return -1;
                    }
                    break;
                case PrileRen.ACAO_CONFIGURAR:
                    // Configure attaches the same column actions as import and then writes the
                    // associations XML. It makes no somaComandoInicial calls and runs no final
                    // commands.
                    AtribuirAcoesColunas(retrieveXML);
                    printLog(true, "Gerando configuração...");
                    setCtrlAssociacoes(new CtrlAssociacoes());
                    getCtrlAssociacoes().geraXMLAssociacoes();
                    break;
            }

            // The raw connection is closed on the success path for all three actions; the elapsed
            // time printed next is in milliseconds since the connection step began.
            getConexao().getConn().close();
            tempo = System.currentTimeMillis() - inicio;
            printLog(true, "Tempo total: " + tempo);

            // A stop request made during the run turns into INTERROMPIDO, so a cancelled run is
            // never reported as CONCLUIDO.
            if (getStatusGeral() == INTERROMPER) {
                setStatusGeral(INTERROMPIDO);
            } else {
                setStatusGeral(CONCLUIDO);
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            getConexao().closeConexao();
            setStatusGeral(INTERROMPIDO);
            return -1;
        }
    }

    //------------------ Getter e Setter ------------------------
    public static CtrlTabelas getCtrlTabela() {
        return ctrlTabela;
    }

    public static void setCtrlTabela(CtrlTabelas ctrlTabela) {
        PrileRen.ctrlTabela = ctrlTabela;
    }

    public static CtrlForeignKeys getCtrlForeignKeys() {
        return ctrlForeignKeys;
    }

    public static void setCtrlForeignKeys(CtrlForeignKeys ctrlForeignKeys) {
        PrileRen.ctrlForeignKeys = ctrlForeignKeys;
    }

    public static Conexao getConexao() {
        return conexao;
    }

    public static void setConexao(Conexao conexao) {
        PrileRen.conexao = conexao;
    }

    /*
     * Filtros de exportacao de tabela
     */
    public int AtribuirFiltrosTabelas() throws Exception {
        // Adds the export filters of ConfExpImp to the tables they affect. A filter with an empty
        // column goes unchanged to its own table. A filter with a column gets [COLUNA] replaced by
        // each FK-related column name, and the result is added to that column's table. Then every
        // table in the list is offered a relationship filter built by
        // getFiltroExportacaoRelacionamento. It always returns 1, and exceptions from the helpers
        // propagate.
        String lsFiltro;
        Vector<String[]> lista;

        System.out.println("\n\nAtribuindo filtro as tabelas...");
        
        Vector<FiltroExportacao> vFiltroExportacao = getConfExpImp().getListaFiltroExportacao();
        for (int i = 0; i < vFiltroExportacao.size(); i++) {
            
            FiltroExportacao filtroExp = vFiltroExportacao.get(i);
            
            if (filtroExp.getColuna().equals("")) {
                filtroExp.getTabela().getFiltros().add(filtroExp.getFiltro());
            } else {
                lista = new Vector<String[]>();
                String[] tabAtual = {filtroExp.getTabela().getFullName(), filtroExp.getColuna()};

                // colunasRelacionadas fills lista with {table full name, column} pairs linked by
                // foreign keys; the filter's own pair is appended afterwards so it receives the
                // filter too.
                getCtrlForeignKeys().colunasRelacionadas(filtroExp.getTabela(), filtroExp.getColuna(), lista);

                lista.add(tabAtual);

                for (int j = 0; j < lista.size(); j++) {
                    String[] tabCol = lista.get(j);

                    // Pairs whose table is not in the loaded list are skipped. For example, a
                    // filter "[COLUNA] = 5" with the related pair {"x.pedido","cod_emp"} adds
                    // "cod_emp = 5" to table x.pedido.
                    Tabela tabAcao = getCtrlTabela().getTabela(tabCol[0]);
                    if (tabAcao != null) {
                        // Replaced as plain text, so a '$' or '\' in a column name stays as it is.
                        lsFiltro = filtroExp.getFiltro().replace("[COLUNA]", tabCol[1]);
                        tabAcao.getFiltros().add(lsFiltro);
                    }
                }
            }

            Vector<Tabela> tabelas = getCtrlTabela().getListaTabelas();
            for (int j = 0; j < tabelas.size(); j++) {
                // This call reads the rules file again for every table and every filter, so the
                // work grows with the number of filters times the number of tables.
                lsFiltro = getFiltroExportacaoRelacionamento(filtroExp.getTabela().getFullName(),
                        filtroExp.getColuna(),
                        tabelas.get(j).getFullName(), filtroExp.getFiltro());

                if (lsFiltro != null) {
                    tabelas.get(j).getFiltros().add(lsFiltro);
                }
            }
        }
        return 1;
    }

    /**
     * Collects the column actions of the rules file, plus the first action of each table's own XML
     * file when that file exists. For each action it finds the table, gathers the FK-related
     * columns together with the column itself, and assigns the action to each matching column. An
     * action whose table is not loaded is reported and skipped. A column named by several actions
     * keeps the last one assigned.
     */
    public int AtribuirAcoesColunas(RetrieveXML retrieveXML) throws Exception {
        AcaoColuna acaoCol;
        ColunasEquivalentes colEquiv;
        Vector<String[]> lista;
        Tabela tabela;
        TabelaColuna tabelaColuna;
        CtrlArquivos arquivos = new CtrlArquivos();

        System.out.println("\nLendo XML de alteracao de colunas");
        Vector<AcaoColuna> acaoColuna = retrieveXML.carregaAcoes(CtrlPrileRen.id.getArquivoRegras());

        for (int i = 0; i < getCtrlTabela().getListaTabelas().size(); i++) {
            String lsArquivoXML = getCtrlTabela().getListaTabelas().get(i).getNomeArquivoXml();

            if (arquivos.existe(lsArquivoXML)) {
                // Only element 0 of each per-table file's actions is used, so a per-table file is
                // expected to yield at least one action.
                acaoColuna.add(retrieveXML.carregaAcoes(lsArquivoXML).get(0));
            }
        }

        for (int i = 0; i < acaoColuna.size(); i++) {
            acaoCol = acaoColuna.get(i);

            // Each action is adjusted against the live connection before it is assigned to any
            // column.
            acaoCol.ajustaAcao(getConexao());

            colEquiv = new ColunasEquivalentes();
            tabela = getCtrlTabela().getTabela(acaoCol.getTabela());

            if (tabela == null) {
                System.out.println("Erro localizando tabela relacionada nas regras: " + acaoCol.getTabela());
                continue;
            }
            colEquiv.setTabela(tabela);
            colEquiv.setColuna(acaoCol.getColuna());
            String[] tabAtual = {tabela.getFullName(), acaoCol.getColuna()};

            getCtrlForeignKeys().colunasRelacionadas(colEquiv.getTabela(), colEquiv.getColuna(), colEquiv.getRelacionadas());

            colEquiv.getRelacionadas().add(tabAtual);

            lista = colEquiv.getRelacionadas();

            for (int j = 0; j < lista.size(); j++) {
                String[] tabCol = lista.get(j);
                Tabela tabAcao = getCtrlTabela().getTabela(tabCol[0]);
                if (tabAcao != null) {
                    tabelaColuna = tabAcao.getColuna(tabCol[1]);
                    if (tabelaColuna != null) {
                        // The alterarColunasFilhas list is reloaded from the rules file for every
                        // matching column, so a table's last load overwrites the earlier ones.
                        tabAcao.setAlterarColunasFilhas(retrieveXML.carregaAlterarColunasFilhas(CtrlPrileRen.id.getArquivoRegras(), tabAcao.getFullName()));
                        tabelaColuna.setTabelaPertence(tabAcao);
                        tabelaColuna.setAcao(acaoCol);
                    }
                } // else-> não achou a tabela...

            }
        }
        return 1;
    }

    // ----------- Log/Mensagem
    public void printLog(boolean abNovaLinha, String log) {
        // The text is written with print, not println, so a call with false continues the current
        // console line.
        if (abNovaLinha) {
            System.out.println();
        }
        System.out.print(log);
    }

    //--------------- Getter and Setter
    public static String getArquivoLog() {
        return arquivoLog;
    }

    public static void setArquivoLog(String aArquivoLog) {
        arquivoLog = aArquivoLog;
    }

    public static ConfExpImp getConfExpImp() {
        return confExpImp;
    }

    public static void setConfExpImp(ConfExpImp aConfExpImp) {
        confExpImp = aConfExpImp;
    }

    /**
     * Builds an SQL condition that restricts table tabela through the relationship chains the
     * rules file lists for the filter's table and column. Each rule row whose element 2 equals
     * tabela, ignoring case, becomes one "exists ( select 1 from <element 3> where <joins> and
     * <filter>)" clause, and the clauses are joined with "or" inside parentheses. If no join was
     * found in any row, the result is the empty string; the method never returns null.
     */
    public String getFiltroExportacaoRelacionamento(String tabelaFiltro, String colunaFiltro, String tabela, String filtro) throws Exception {
        CtrlForeignKeys ctrlFk = getCtrlForeignKeys();

        RetrieveXML xml = new RetrieveXML();
        Vector<String[]> lRelac = xml.lerRelacionamentos(CtrlPrileRen.id.getArquivoRegras(), tabelaFiltro, colunaFiltro);
        int i = 0;
        String[] lsLista;
        boolean lbFirst = true;
        String lsTableAntes, lsRelacionamento;
        boolean lbTeveRelacionamento = false;
        StringBuffer sb = new StringBuffer();
        StringBuffer sbFiltrosAntes = new StringBuffer();

        sb.append("\r\n( ");
        for (i = 0; i < lRelac.size(); i++) {
            lsLista = lRelac.get(i);
            // Rule rows are String arrays: element 2 is the starting table, element 3 a
            // comma-separated list of tables used both as the FROM list and as the join chain, and
            // element 4 the column in the last table that the filter is applied to.
            if (tabela.equalsIgnoreCase(lsLista[2])) {
                String[] lsTables = lsLista[3].split(",");
                lsTableAntes = lsLista[2];//get inicial da lista...
                sbFiltrosAntes = new StringBuffer();
                if (!lbFirst) {
                    sb.append("\r\n or  ");
                } else {
                    lbFirst = false;
                }

                sb.append("\r\nexists ( select 1 ");

                sb.append("\r\n           from " + lsLista[3] + " ");
                sb.append("\r\n          where ");

                // Each step joins the previous table to the next one through
                // getWhereRelacionamento. The first step starts from element 2, and every step
                // after the first is prefixed with "and". sbFiltrosAntes collects the join
                // conditions of all but the last step and is passed to each later lookup.
                for (int j = 0; j < lsTables.length; j++) {
                    if (lsTableAntes == null) {
                        lsTableAntes = lsTables[j];
                    } else {
                        lsRelacionamento = ctrlFk.getWhereRelacionamento(lsTableAntes, lsTables[j], filtro, lsLista, sbFiltrosAntes);

                        if (lsRelacionamento != null) {

                            if (j > 0) {
                                sb.append("\r\n            and ");
                                if (j < lsTables.length - 1) {
                                    sbFiltrosAntes.append("\r\n            and ");
                                }
                            }
                            sb.append(lsRelacionamento);
                            if (j < lsTables.length - 1) {
                                sbFiltrosAntes.append(lsRelacionamento);
                            }
                            lbTeveRelacionamento = true;
                        } else {
                            // A missing link leaves an SQL comment in place of the condition, and
                            // the chain moves on from the unlinked table.
                            sb.append("/* relacionamento entre " + lsTableAntes + " e " + lsTables[j] + " nao foi encontrado*/");
                        }
                        lsTableAntes = lsTables[j];
                    }
                }
                sb.append("\r\n            and ");
                // Example: element 2 "t1", element 3 "t2,t3", element 4 "c" and filter "[COLUNA] =
                // 1" give "exists ( select 1 from t2,t3 where J1 and J2 and t3.c = 1)", where J1
                // and J2 are the conditions returned for t1-t2 and t2-t3.
                sb.append(filtro.replace("[COLUNA]", lsTableAntes + "." + lsLista[4]));
                sb.append(")");
            }
        }
        sb.append("\r\n)");
        // Rows that matched but produced only missing-link comments still count as no
        // relationship, and the whole text is discarded.
        if (!lbTeveRelacionamento) {
            sb = new StringBuffer();
        }

        if (!lbTeveRelacionamento) {
            sbFiltrosAntes = new StringBuffer();
        }


        return sb.toString();
    }

    public static String getErroLog() {
        return erroLog;
    }

    public static void setErroLog(String aErroLog) {
        erroLog = aErroLog;
    }

    public static CtrlErros getCtrlErros() {
        return ctrlErros;
    }

    public static void setCtrlErros(CtrlErros aCtrlErros) {
        ctrlErros = aCtrlErros;
    }

    public String getBancoOrigem() {
        return bancoOrigem;
    }

    public void setBancoOrigem(String bancoOrigem) {
        this.bancoOrigem = bancoOrigem;
    }

    public String getBancoDestino() {
        return bancoDestino;
    }

    public void setBancoDestino(String bancoDestino) {
        this.bancoDestino = bancoDestino;
    }

    /**
     * Replaced by inicializa and resetaStatus, so callers should fetch it again after either one
     * rather than keep an old reference.
     */
    public static Status getStatus() {
        return status;
    }

    public static void setStatus(Status aStatus) {
        status = aStatus;
    }

    /**
     * Read by verificaStatusGeral and inicio; a write from another thread, such as INTERROMPER or
     * PAUSADO, steers the current run.
     */
    public static int getStatusGeral() {
        return statusGeral;
    }

    public static void setStatusGeral(int aStatus) {
        statusGeral = aStatus;
    }

    public CtrlAssociacoes getCtrlAssociacoes() {
        return ctrlAssociacoes;
    }

    public void setCtrlAssociacoes(CtrlAssociacoes aCtrlAssociacoes) {
        ctrlAssociacoes = aCtrlAssociacoes;
    }

    /**
     * Holds the third line of chave.txt after verificaChave runs; inicio copies it to CtrlPrileRen
     * only in mode 2 and only when the check passes.
     */
    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }
}
