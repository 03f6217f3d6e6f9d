/*
 * Saves the version numbers read from the connected database, plus whether ponto is to be
 * imported, to exporta\ctrl\versaoBanco.xml, and later compares a database against such a file.
 * gravaVersaoBanco writes the file; isVersaoIguais reads the current database and then the file,
 * which fills versaoBancoOrigem and ibVerificaPonto; getVersoesSistema reuses those two fields to
 * list the modules whose numbers differ. getVersoesSistema therefore needs a prior isVersaoIguais
 * call, since versaoBancoOrigem stays null until the file has been found.
 */
package dominio.configuracoesbanco;

import Wizard.CtrlWizard;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.CtrlXml;
import dominio.utilitarios.XMLFormatacao;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfiguraVersao {

    private Conexao conexao;
    /**
     * Filled by readXmlVersaoOrigem from the saved file; a fresh instance replaces it on each read
     * that finds the file, so a value given through setVersaoBancoOrigem is then lost.
     */
    private Versao versaoBancoOrigem;
    /**
     * True only when the saved file's ponto element has importar set to S, in either case; it
     * decides whether ponto numbers take part in the comparison.
     */
    private boolean ibVerificaPonto;

    public ConfiguraVersao(Conexao aConexao) {
        setConexao(aConexao);
    }

    /**
     * Writes nothing, and shows nothing, when the database version cannot be read; otherwise the
     * file gets the layout the reader expects: a bancodedados section holding versao with the nine
     * values as attributes, and an importarmodulos section holding ponto with importar='S' or 'N'.
     */
    public void gravaVersaoBanco() {
    	
        CtrlArquivos arquivo = new CtrlArquivos();
        Versao versao = new Versao();
        versao.setConexao(getConexao());
        String lsImportaPonto = "";
        
        // CtrlWizard.id must already be set; its no-import flag is inverted here, so true becomes
        // importar='N'.
        if (CtrlWizard.id.isNaoImportarPonto()) 
        	lsImportaPonto = "importar='N'";
        else
        	lsImportaPonto = "importar='S'";

        if (versao.readVersaoBanco() == 1) {
        	
            String lsPonto = "";
        	// These attribute names must stay equal to the ones readXmlVersaoOrigem reads, or its
        	// parseInt calls fail on a missing attribute and the read ends with -1.
        	String[][] lsAtrib = new String[][]{
                    {"bancoFolha", Integer.toString(versao.getBancoFolha())},
                    {"bancoContabil", Integer.toString(versao.getBancoContabil())},
                    {"bancoPonto", Integer.toString(versao.getBancoPonto())},
                    {"sistemaFolha", versao.getSistemaFolha()},
                    {"sistemaContabil", versao.getSistemaContabil()},
                    {"sistemaPonto", versao.getSistemaPonto()},
                    {"atualizacaoFolha", Integer.toString(versao.getAtualizacaoFolha())},
                    {"atualizacaoContabil", Integer.toString(versao.getAtualizacaoContabil())},
                    {"atualizacaoPonto", Integer.toString(versao.getAtualizacaoPonto())},};

            String atributos = XMLFormatacao.getTagAtt(lsAtrib);
            String lsXml = XMLFormatacao.formataTagPai(2, "versao", atributos, null);
            lsXml = XMLFormatacao.formataTagPai(1, "bancodedados", "", lsXml);
            
            lsPonto = XMLFormatacao.createTagFilha(2, "ponto", lsImportaPonto);
            lsXml = XMLFormatacao.addTagPaiNofinal(1, "importarmodulos", "", lsPonto, lsXml);
            
            lsXml = XMLFormatacao.formataTagPai(0, "configuracao", "", lsXml);

            // The path must match the one readXmlVersaoOrigem opens.
            arquivo.gravar(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\versaoBanco.xml"), lsXml, false);
        }
    }

    /**
     * Returns 1 after filling versaoBancoOrigem and the ponto flag, or -1 on any failure; a
     * missing file returns before versaoBancoOrigem is replaced, but a later failure leaves it new
     * and partly filled, and the ponto flag keeps its previous value.
     */
    private int readXmlVersaoOrigem() {
        CtrlArquivos arquivo = new CtrlArquivos();
        CtrlXml ctrlXml = new CtrlXml();
        boolean lbImportarPonto = false;
        
        String lsArquivo = CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\versaoBanco.xml");

        if (!arquivo.existe(lsArquivo)) {
            return -1;
        }

        NodeList nl;
        Element elemCol;
        
        versaoBancoOrigem = new Versao();
        try {
            nl = ctrlXml.getNodesConfiguracao(lsArquivo, "bancodedados");

            if (nl.getLength() == 0) {
                return -1;
            }

            // Only the first versao element is used; if there is none, elemCol is null and the
            // exception that follows is caught below and turns into -1.
            nl = ((Element) nl.item(0)).getElementsByTagName("versao");

            elemCol = (Element) nl.item(0);

            versaoBancoOrigem.setBancoFolha(Integer.parseInt(elemCol.getAttribute("bancoFolha")));
            versaoBancoOrigem.setBancoContabil(Integer.parseInt(elemCol.getAttribute("bancoContabil")));
            versaoBancoOrigem.setBancoPonto(Integer.parseInt(elemCol.getAttribute("bancoPonto")));
            versaoBancoOrigem.setSistemaFolha(elemCol.getAttribute("sistemaFolha"));
            versaoBancoOrigem.setSistemaContabil(elemCol.getAttribute("sistemaContabil"));
            versaoBancoOrigem.setSistemaPonto(elemCol.getAttribute("sistemaPonto"));
            versaoBancoOrigem.setAtualizacaoFolha(Integer.parseInt(elemCol.getAttribute("atualizacaoFolha")));
            versaoBancoOrigem.setAtualizacaoContabil(Integer.parseInt(elemCol.getAttribute("atualizacaoContabil")));
            versaoBancoOrigem.setAtualizacaoPonto(Integer.parseInt(elemCol.getAttribute("atualizacaoPonto")));

        } catch (Exception ex) {
        	ex.printStackTrace();
            return -1;
        }

        // The file is parsed a second time for the importarmodulos section; the flag is only
        // updated once both sections have been read.
        try {
            nl = ctrlXml.getNodesConfiguracao(lsArquivo, "importarmodulos");

            if (nl.getLength() == 0) {
                return -1;
            }
            
            nl = ((Element) nl.item(0)).getElementsByTagName("ponto");
            
            elemCol = (Element) nl.item(0);
            
            // Matches S or s; any other value, including an absent attribute, means ponto is not
            // checked.
            lbImportarPonto = elemCol.getAttribute("importar").equalsIgnoreCase("S");
            
            setVerificaPonto(lbImportarPonto);
            
            return 1;
            
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns 1 when the folha, contabil and, if required, ponto database numbers match. It
     * returns -2 when they differ, and -1 after showing an error when the current database's
     * version or the origin file cannot be read. Sistema and atualizacao values are never compared.
     */
    public int isVersaoIguais() {
        Versao versao = new Versao();
        int liRetorno;
        boolean lbVerificaVersaoPonto = false;
        boolean lbVersaoPontoInvalida = false;
        
        versao.setConexao(getConexao());
        
        liRetorno = versao.readVersaoBanco();
        
        if (liRetorno != 1) {
            JOptionPane.showMessageDialog(null, "Não foi possível obter a versão do banco destino.", "Atenção", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        
        // Besides checking, this call fills versaoBancoOrigem and the ponto flag used below and by
        // getVersoesSistema.
        liRetorno = readXmlVersaoOrigem();
        
        if (liRetorno != 1) {
            JOptionPane.showMessageDialog(null, "Não foi possível obter a versão do banco origem.\nExecute novamente a exportação para corrigir o problema.", "Atenção", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        
        lbVerificaVersaoPonto = getVerificaPonto();
        
        // Example: folha 10 and 10, contabil 5 and 5, ponto 3 against 4 gives 1 when the file said
        // importar='N' and -2 when it said 'S'.
        if (lbVerificaVersaoPonto) {
            lbVersaoPontoInvalida = versao.getBancoPonto() != versaoBancoOrigem.getBancoPonto();
        } else {
            lbVersaoPontoInvalida = false;
        }        
        
        if (versao.getBancoFolha() == versaoBancoOrigem.getBancoFolha()
                && versao.getBancoContabil() == versaoBancoOrigem.getBancoContabil()
                && !(lbVersaoPontoInvalida)) {

            return 1;
        }

        return -2;
    }
    
    /**
     * Builds a two-part message, Origem then Destino, listing in each part Contabil, Folha and
     * Ponto only when that module's banco number differs, as sistema-atualizacao; for example an
     * origin contabil with sistema A and atualizacao 7 gives the line Contabil: A-7. Both headers
     * appear even when nothing differs.
     */
    public String getVersoesSistema() {
        Versao versao = new Versao();
        String lsVersoes = "";
        boolean lbVerificaVersaoPonto = false;
        boolean lbVersaoPontoInvalida = false;

        versao.setConexao(getConexao());
        versao.readVersaoBanco();
        
        lbVerificaVersaoPonto = getVerificaPonto();
        
        if (lbVerificaVersaoPonto) {
            lbVersaoPontoInvalida = versao.getBancoPonto() != versaoBancoOrigem.getBancoPonto();
        } else {
            lbVersaoPontoInvalida = false;
        }
        
        lsVersoes = "Origem" + "\n\n";
        
        if(versao.getBancoContabil() != versaoBancoOrigem.getBancoContabil()) {
            lsVersoes += "Contabil: " + getVersaoBancoOrigem().getSistemaContabil() + "-"
                    + getVersaoBancoOrigem().getAtualizacaoContabil() + "\n";
        }
        if (versao.getBancoFolha() != versaoBancoOrigem.getBancoFolha()) {
            lsVersoes += "Folha: " + getVersaoBancoOrigem().getSistemaFolha() + "-"
                    + getVersaoBancoOrigem().getAtualizacaoFolha() + "\n";
        }        
        
        if (lbVersaoPontoInvalida) {
            lsVersoes += "Ponto: " + getVersaoBancoOrigem().getSistemaPonto() + "-"
                    + getVersaoBancoOrigem().getAtualizacaoPonto() + "\n";
        }
        
        lsVersoes += "\nDestino" + "\n\n";
        
        if(versao.getBancoContabil() != versaoBancoOrigem.getBancoContabil()) {
            lsVersoes += "Contabil: " + versao.getSistemaContabil() + "-"
                    + versao.getAtualizacaoContabil() + "\n";
        }
        if (versao.getBancoFolha() != versaoBancoOrigem.getBancoFolha()) {
            lsVersoes += "Folha: " + versao.getSistemaFolha() + "-"
                    + versao.getAtualizacaoFolha() + "\n";
        }        
        
        if (lbVersaoPontoInvalida) {
            lsVersoes += "Ponto: " + versao.getSistemaPonto() + "-"
                    + versao.getAtualizacaoPonto() + "\n";
        }

        return lsVersoes;
    }

    public Conexao getConexao() {
        return conexao;
    }

    public void setConexao(Conexao conexao) {
        this.conexao = conexao;
    }

    public Versao getVersaoBancoOrigem() {
        return versaoBancoOrigem;
    }

    public void setVersaoBancoOrigem(Versao versaoBancoOrigem) {
        this.versaoBancoOrigem = versaoBancoOrigem;
    }

    public boolean getVerificaPonto() {
        return ibVerificaPonto;
    }

    public void setVerificaPonto(boolean abVerificaPonto) {
        this.ibVerificaPonto = abVerificaPonto;
    }
}
