/*
 * Holds three values each for the folha, contabil and ponto modules of one database: a banco
 * number, a sistema string and an atualizacao number. readVersaoBanco fills all nine from
 * bethadba.geprop through the Conexao given beforehand, and ConfiguraVersao compares two
 * instances, one read from the database and one rebuilt from its saved XML file.
 */
package dominio.configuracoesbanco;

import dominio.database.Conexao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Versao {

    private int bancoFolha;
    private int bancoContabil;
    private int bancoPonto;
    private int atualizacaoFolha;
    private int atualizacaoContabil;
    private int atualizacaoPonto;
    private String sistemaFolha;
    private String sistemaContabil;
    private String sistemaPonto;
    /**
     * Must be set before readVersaoBanco; while it is null the read returns -1 without touching
     * the fields.
     */
    private Conexao conexao;

    /**
     * Returns 1 after copying the first row of bethadba.geprop into the fields, or -1; further
     * rows are ignored, an empty table leaves every field unchanged, and a SQL NULL in a numeric
     * column is read as 0, as getInt does.
     */
    public int readVersaoBanco() {
    	int liRetorno;
    	
        if (getConexao() == null) {
            return -1;
        }
        
        // The connection belongs to the Conexao and is not closed here.
        Connection connection = getConexao().getConn();
        
        // The statement, and its result set with it, is closed on every way out of the try.
        try (Statement stm = connection.createStatement()) {
    
            stm.execute(""
                    + "select db_folha, "
                    + "          vban_pro, "
                    + "          db_ponto, "
                    + "          vsis_folha, "
                    + "          vsis_contabil, "
                    + "          vsis_ponto, "
                    + "          asis_folha, "
                    + "          asis_contabil, "
                    + "          asis_ponto "
                    + "     from bethadba.geprop");
            
            ResultSet result = stm.getResultSet();
    
            if (!result.next()) {
                return -1;
            }
            
            // Column indexes are 1-based and follow the select list, so db_folha feeds bancoFolha,
            // vban_pro feeds bancoContabil and db_ponto feeds bancoPonto; changing the list order
            // means changing these indexes too.
            this.setBancoFolha(result.getInt(1));
            this.setBancoContabil(result.getInt(2));
            this.setBancoPonto(result.getInt(3));
            this.setSistemaFolha(result.getString(4));
            this.setSistemaContabil(result.getString(5));
            this.setSistemaPonto(result.getString(6));
            this.setAtualizacaoFolha(result.getInt(7));
            this.setAtualizacaoContabil(result.getInt(8));
            this.setAtualizacaoPonto(result.getInt(9));
                       
            liRetorno = 1;
            
        } catch (SQLException ex) {
        	// An error partway through the copy leaves earlier fields already set.
        	ex.printStackTrace();
            liRetorno = -1;
        }
        return liRetorno;
    }

    public int getBancoFolha() {
        return bancoFolha;
    }

    public void setBancoFolha(int bancoFolha) {
        this.bancoFolha = bancoFolha;
    }

    public int getBancoContabil() {
        return bancoContabil;
    }

    public void setBancoContabil(int bancoContabil) {
        this.bancoContabil = bancoContabil;
    }

    public int getBancoPonto() {
        return bancoPonto;
    }

    public void setBancoPonto(int bancoPonto) {
        this.bancoPonto = bancoPonto;
    }

    public int getAtualizacaoFolha() {
        return atualizacaoFolha;
    }

    public void setAtualizacaoFolha(int atualizacaoFolha) {
        this.atualizacaoFolha = atualizacaoFolha;
    }

    public int getAtualizacaoContabil() {
        return atualizacaoContabil;
    }

    public void setAtualizacaoContabil(int atualizacaoContabil) {
        this.atualizacaoContabil = atualizacaoContabil;
    }

    public int getAtualizacaoPonto() {
        return atualizacaoPonto;
    }

    public void setAtualizacaoPonto(int atualizacaoPonto) {
        this.atualizacaoPonto = atualizacaoPonto;
    }

    public String getSistemaFolha() {
        return sistemaFolha;
    }

    public void setSistemaFolha(String sistemaFolha) {
        this.sistemaFolha = sistemaFolha;
    }

    public String getSistemaContabil() {
        return sistemaContabil;
    }

    public void setSistemaContabil(String sistemaContabil) {
        this.sistemaContabil = sistemaContabil;
    }

    public String getSistemaPonto() {
        return sistemaPonto;
    }

    public void setSistemaPonto(String sistemaPonto) {
        this.sistemaPonto = sistemaPonto;
    }

    public Conexao getConexao() {
        return conexao;
    }

    public void setConexao(Conexao conexao) {
        this.conexao = conexao;
    }

}
