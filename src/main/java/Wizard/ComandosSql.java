/*
 * Builds SQL text for lookups on the bethadba company, parameter and PIS-guide tables. Each method
 * concatenates its argument straight into the statement.
 */
package Wizard;

public class ComandosSql {

    public ComandosSql() {
    }

    /**
     * Keeps the first eight characters, the CNPJ root shared by a head office and its branches.
     * For example, "12345678000195" becomes "12345678"; strings of eight characters or fewer are
     * returned unchanged.
     */
    private String getCnpjResumido(String asCnpj){
        String lsCnpj;
        
        if (asCnpj.length() > 8)
            lsCnpj = asCnpj.substring(0, 8);
        else
            lsCnpj = asCnpj;
        
        return lsCnpj;
    }
    
    /**
     * Branches are companies with the same eight-character root whose first twelve characters
     * differ from root + "0001". For example, root 12345678 excludes 123456780001.
     */
    public String getFiliais(String asCnpj){
        String lsCnpj = getCnpjResumido(asCnpj);

        return "select codi_emp from bethadba.geempre " +
                "where left(cgce_emp,8)='" + lsCnpj + "'" +
                " and left(cgce_emp,12) <> '" + lsCnpj + "0001'";
    }
    
    /**
     * The head office must have tins_emp = 1 and its first twelve characters equal to root +
     * "0001".
     */
    public String getMatriz(String asCnpj){
        String lsCnpj = getCnpjResumido(asCnpj);

        return "select codi_emp from bethadba.geempre " +
                "where tins_emp = 1 and left(cgce_emp, 12)='" + lsCnpj + "0001'";
    }

    public String getCnpj(int aiEmpresa){
        return "select cgce_emp, tins_emp from bethadba.geempre where cgce_emp is not null and codi_emp="+Integer.toString(aiEmpresa);
    }

    public String getGeraLancamentosEmOutraEmpresa(int aiEmpresa){
        return "select codmat_par from bethadba.efparam where fili_par = 2 and lctb_par = 'S' and ctbmat_par = 'S' and codi_emp = " + aiEmpresa;
    }

    public String getPlanoDeContas(int aiEmpresa){
        return "select codi_pad from bethadba.ctparmto where codi_pad is not null and comp_pad = 'N' and codi_emp = " + aiEmpresa;
    }

    public String getHistorico(int aiEmpresa){
        return "select codi_emp_his from bethadba.ctparmto where codi_emp_his is not null and compart_his = 'N' and codi_emp = " + aiEmpresa;
    }
    
    public String getEvento(int aiEmpresa){
        return "select codi_emp_eve from bethadba.foparmto where codi_emp = " + aiEmpresa;
    }

    public String getFechamento(int aiEmpresa){
        return "select dini_par, dfin_par, lant_par from bethadba.ctparmto where codi_emp = "+aiEmpresa;
    }    
    
    public String getDadosEmpresa(int aiEmpresa){
        return "select nome_emp, cgce_emp, tins_emp from bethadba.geempre where codi_emp="+Integer.toString(aiEmpresa);
    }

    public String getTransferenciaEmpregados(int aiEmpresa){
        // Lists the distinct companies that employees of the given company were transferred to,
        // leaving out the company itself.
        return "select transf_codi_emp from bethadba.foempregados where transf_codi_emp is not null and transf_codi_emp <> codi_emp and codi_emp = "+Integer.toString(aiEmpresa)+" group by transf_codi_emp";
    }

    public String getFilialPis(int aiEmpresa){
        // Returns the companies owning PIS guides on which the given company appears as a branch.
        // GROUP BY removes repeated owners.
        return "select matriz.codi_emp from bethadba.foguiapisfiliais filial,bethadba.foguiapis matriz where filial.codi_emp = "+aiEmpresa+" "+
        "and filial.i_guiapis = matriz.i_guiapis "+
        "group by matriz.codi_emp";
    }

    public String getMatrizPis(int aiEmpresa){
        // The inverse of getFilialPis: it returns the distinct branch companies listed on PIS
        // guides owned by the given company.
        return "select filial.codi_emp from bethadba.foguiapisfiliais filial,bethadba.foguiapis matriz where matriz.codi_emp = "+aiEmpresa+" "+
        "and filial.i_guiapis = matriz.i_guiapis "+
        "group by filial.codi_emp";
    }
    public String getCodigoClienteSgd(){
        return "select escritorio.codigo_cliente from bethadba.geatendimento_dados_escritorio as escritorio";
    }
}
