/*
 * Counts records per company in a database, for clients, invoices, ledger entries, payroll and
 * more, and compares an origin snapshot against the destination. `gravaDados` runs the count query
 * and saves the rows as tab-separated lines in `arquivoDados`. `getRelatorioConferencia` reads
 * that file back and queries the destination with the same SQL. It then matches each origin
 * company to its destination row through the company's new code and lists every count that
 * differs. Rows from the database are appended to the shared `dadosRelatorio` field, which
 * `getDadosEmpresa` and `gravaResultado` then read.
 */
package prileren;

import dominio.database.Conexao;
import dominio.globais.CtrlEmpresas;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.CtrlStrings;

import java.io.File;
import java.util.Vector;

public class RelatorioConferencia {

    /**
     * Column captions in the same order as the SELECT list in `lerDadosDoBanco`, so a row index
     * `j` names its count; index 0 is the code, 1 the total of companies and 2 the name.
     */
    private final String[] colunas = new String[]{"Codigo",
        "Total", "Nome", "Clientes", "Fornecedores", "NF de Saídas",
        "NF de Entradas", "NF de Serviço", "Saldo dos Impostos",
        "Lancto Contabeis", "Bens", "Movimento da Folha",
        "Lançamentos da Folha", "Eventos da Folha", "Funcionários",
        "Dependentes", "Compensação INSS"};
    private Conexao conexao;

    /*armazena os dados localmente*/
    private DadosRelatorio dadosRelatorio = new DadosRelatorio();

    private Vector<Empresa> empresas;

    private String arquivoDados;

    /**
     * Compared with `PrileRen.ACAO_EXPORTAR` to choose between original and new company codes when
     * building the query filter.
     */
    private int acao;

    public RelatorioConferencia() {
        this.setEmpresas(new Vector<Empresa>());
        // The snapshot file path is resolved through `CtrlPrileRen.id`, so that instance must
        // already exist when this object is built.
        this.setArquivoDados(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\dadosOrigem.txt"));
    }

    /**
     * Writes an empty string first, then each stored row joined with tabs plus a newline; the
     * result is always 1.
     */
    private int gravaResultado(String asArquivo) {
        CtrlArquivos ctrlArquivos = new CtrlArquivos();
        CtrlStrings ctrlStrings = new CtrlStrings();
        ctrlArquivos.gravar(asArquivo, "", false);
        for (int i = 0; i < this.getDadosRelatorio().getDados().size(); i++) {
            String[] lsLinha = this.getDadosRelatorio().getDados().get(i);
            ctrlArquivos.gravar(asArquivo, ctrlStrings.arrayToString(lsLinha, "\t") + "\n");
        }
        return 1;
    }

    /**
     * Builds a fresh `DadosRelatorio` from the snapshot file and leaves the `dadosRelatorio` field
     * untouched, so origin and destination rows stay apart.
     */
    private DadosRelatorio lerDadosFromTxt() {
        CtrlArquivos ctrlArquivos = new CtrlArquivos();
        ctrlArquivos.abrir(this.getArquivoDados());
        DadosRelatorio dadosRelatorio = new DadosRelatorio();
        String lsLinha;
        while ((lsLinha = ctrlArquivos.lerLinha()) != null) {
            dadosRelatorio.getDados().add(lsLinha.split("\t"));
        }
        ctrlArquivos.fechar();
        return dadosRelatorio;
    }

    /*
     * Pega os dados de uma empresa específica
     */
    private String[] getDadosEmpresa(String asEmpresa) {
        String[] lsDados = null;
        for (int i = 0; i < this.getDadosRelatorio().getDados().size(); i++) {
            String[] lsLinha = this.getDadosRelatorio().getDados().get(i);
            if (lsLinha[0].equals(asEmpresa)) {
                lsDados = lsLinha;
                break;
            }
        }
        return lsDados;
    }

    public String getRelatorioConferencia() {
        String lsRelatorio = "";
        CtrlEmpresas ctrlEmpresas = new CtrlEmpresas();
        // Loading the company list into `empresas` must come before `lerDadosDoBanco`, because the
        // query's IN list is built from it.
        ctrlEmpresas.carregaEmpresasFromTxt(CtrlPrileRen.id.getArquivoEmpresasTxt());
        this.setEmpresas(ctrlEmpresas.getEmpresas());
        DadosRelatorio dadosRelatorioOrigem = this.lerDadosFromTxt();
        this.lerDadosDoBanco();
        for (int i = 0; i < dadosRelatorioOrigem.getDados().size(); i++) {
            String[] lsDadosOrigem = dadosRelatorioOrigem.getDados().get(i);
            String lsCodigo = lsDadosOrigem[0];
            // Maps the origin code to the destination one, for example origin row code "12" whose
            // company has new code 312 is compared with the database row "312".
            int liCodigoNovo = ctrlEmpresas.getEmpresa(Integer.parseInt(lsCodigo)).getNovoCodigo();
            String[] lsDadosDestino = this.getDadosEmpresa(Integer.toString(liCodigoNovo));
            // Companies missing on the destination side are skipped silently rather than reported.
            if (lsDadosDestino != null) {
                String lsTemp = "";
                // Starts at 3 to skip code, total of companies and name, which differ by design
                // after renumbering; e.g. origin Clientes 5 and destination 4 yields "Total de
                // Clientes - Origem: 5 Destino: 4".
                for (int j = 3; j < lsDadosOrigem.length; j++) {
                    if (!lsDadosOrigem[j].equals(lsDadosDestino[j])) {
                        lsTemp += "Total de " + this.colunas[j] + " - Origem: " + lsDadosOrigem[j]
                                + " Destino: " + lsDadosDestino[j] + "\n";
                    }
                }
                if (!lsTemp.equals("")) {
                    lsRelatorio += "\nEmpresa: " + lsDadosDestino[0] + "\n\n";
                    lsRelatorio += lsTemp;
                }
            }
        }
        // The header pointing to the error file is added only when at least one difference exists,
        // so a clean comparison returns an empty string.
        if (!lsRelatorio.equals("")) {
            String lsCaminhoErro;
            // In this mode the error file sits beside the process file's folder; otherwise the
            // path is left relative.
            if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
                File lArquivo = new File(CtrlPrileRen.id.getCtrlExpImpUtilitario().getDadosProcesso().getCaminho());
                lsCaminhoErro = lArquivo.getParent() + "\\" + "exporta\\ctrl\\erro-imp.txt";
            } else {
                lsCaminhoErro = "exporta\\ctrl\\erro-imp.txt";
            }
            lsRelatorio = "\tA diferença na quantidade de registros mostrada abaixo, pode ter ocorrido devido a algum problema na importação, verifique o arquivo de erros para mais informações, o arquivo de erros está em "
                    + lsCaminhoErro + " \n"
                    + "\nDiferenças encontradas\n"
                    + lsRelatorio;
        }
        return lsRelatorio;
    }

    private void addLinha(String asLinha) {
        this.getDadosRelatorio().getDados().add(asLinha.split("\t"));
    }

    /**
     * Produces a comma list for the IN clause, e.g. companies with codes 1 and 5 give "1,5"; with
     * no companies it is empty.
     */
    private String getEmpresasSelecionadas() {
        String lsEmpresas = "";
        for (int i = 0; i < this.getEmpresas().size(); i++) {
            if (i > 0) {
                lsEmpresas += ",";
            }
            if (this.getAcao() == PrileRen.ACAO_EXPORTAR) {
                lsEmpresas += this.getEmpresas().get(i).getCodigo();
            } else {
                lsEmpresas += this.getEmpresas().get(i).getNovoCodigo();
            }
        }
        return lsEmpresas;
    }

    /**
     * Each result row is appended to `dadosRelatorio`; repeated calls add rows without clearing
     * earlier ones.
     */
    public void lerDadosDoBanco() {
        SQLStm stm = new SQLStm(this.getConexao());
        // Every count is wrapped in IsNull(..., 0); `tot_empresas` counts all rows of geempre, not
        // only the selected companies.
        String lsSQL = "SELECT  "
                + "emp.codi_emp, "
                + "tot_empresas = (SELECT count() FROM bethadba.geempre),"
                + "emp.nome_emp, "
                + "clientes = IsNull((SELECT count() FROM bethadba.efclientes AS cli "
                + "WHERE cli.codi_emp = emp.codi_emp), 0),"
                + "fornecedores = IsNull((SELECT count() FROM bethadba.effornece AS forn "
                + "WHERE forn.codi_emp = emp.codi_emp), 0),"
                + "saidas = IsNull((SELECT count() FROM bethadba.efsaidas AS sai "
                + "WHERE sai.codi_emp = emp.codi_emp), 0), "
                + "entradas = IsNull((SELECT count() FROM bethadba.efentradas AS ent "
                + "WHERE ent.codi_emp = emp.codi_emp), 0),"
                + "servicos = IsNull((SELECT count() FROM bethadba.efservicos AS ser "
                + "WHERE ser.codi_emp = emp.codi_emp), 0),"
                + "saldo_impostos = IsNull((SELECT count() FROM bethadba.efsdoimp AS saldo "
                + "WHERE saldo.codi_emp = emp.codi_emp), 0),"
                + "lanctos_contabeis = IsNull((SELECT count() FROM bethadba.ctlancto AS lan "
                + "WHERE lan.codi_emp = emp.codi_emp   AND not (cdeb_lan=0 and ccre_lan=0 )), 0),"
                + "bens = IsNull((SELECT count() FROM bethadba.pabens AS bem "
                + "WHERE bem.codi_emp = emp.codi_emp), 0),"
                + "movimento = IsNull((SELECT count() FROM bethadba.fomovto AS mov "
                + "WHERE mov.codi_emp = emp.codi_emp), 0),"
                + "lancamentos = IsNull((SELECT count() FROM bethadba.fovariavel AS var "
                + "WHERE var.codi_emp = emp.codi_emp), 0), "
                + "eventos = IsNull((SELECT count() FROM bethadba.foeventos AS eve, bethadba.foparmto AS par "
                + "WHERE eve.codi_emp = par.codi_emp_eve AND par.codi_emp = emp.codi_emp), 0), "
                + "funcionarios = IsNull((SELECT count() FROM bethadba.foempregados AS fun "
                + "WHERE fun.codi_emp = emp.codi_emp), 0),"
                + "dependentes = IsNull((SELECT count() FROM bethadba.fofilhos AS fil "
                + "WHERE fil.codi_emp = emp.codi_emp), 0),"
                + "compensassao = IsNull((SELECT count() FROM bethadba.focalcinss_movto AS ins "
                + "WHERE ins.codi_emp = emp.codi_emp), 0)  "
                + " FROM bethadba.geempre AS emp "
                + "WHERE emp.codi_emp in("
                + this.getEmpresasSelecionadas()
                + ")"
                + " ORDER BY emp.codi_emp";
        if (stm.execute(lsSQL, false)) {
            while (stm.next()) {
                String lsLinha = "";
                for (int i = 1; i <= stm.getColumnCount(); i++) {
                    // Each value is followed by a tab, so the line ends with one; `split` in
                    // `addLinha` drops the trailing empty field.
                    lsLinha = lsLinha + stm.getString(i) + "\t";
                }
                this.addLinha(lsLinha);
            }
            // Only reached when the query executed, so the statement is closed just on that path.
            stm.closeStatement();
        }
    }

    /**
     * Side that records the origin snapshot; `getRelatorioConferencia` later reads this file back.
     * The companies and `acao` must be set beforehand.
     */
    public int gravaDados() {
        this.lerDadosDoBanco();
        this.gravaResultado(this.getArquivoDados());
        return 1;
    }

    public Conexao getConexao() {
        return conexao;
    }

    public void setConexao(Conexao conexao) {
        this.conexao = conexao;
    }

    public DadosRelatorio getDadosRelatorio() {
        return dadosRelatorio;
    }

    public void setDadosRelatorio(DadosRelatorio dadosRelatorio) {
        this.dadosRelatorio = dadosRelatorio;
    }

    public Vector<Empresa> getEmpresas() {
        return empresas;
    }

    public void setEmpresas(Vector<Empresa> empresas) {
        this.empresas = empresas;
    }

    public String getArquivoDados() {
        return arquivoDados;
    }

    public void setArquivoDados(String arquivoDados) {
        this.arquivoDados = arquivoDados;
    }

    public int getAcao() {
        return acao;
    }

    public void setAcao(int acao) {
        this.acao = acao;
    }

}
