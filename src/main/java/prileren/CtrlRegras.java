/*
 * Builds the rules configuration XML and writes it to a file. geraRegrasXml first obtains the
 * document through DownloadXMLConfiguracoes, which reads either a configuracao.xml beside a
 * program path taken from the registry (test mode) or the result of an HTTP request. It accepts
 * that document only when verificaXMLRecebido finds a configuracao root. Otherwise, when the
 * geRegrasExpImp table exists, it rebuilds the document from that table, with one child element
 * per name in regras. The connection must be set before generating, and afterwards arquivoXml
 * names the file that was written.
 */
package prileren;

import Wizard.CtrlWizard;

import dominio.configuracoesbanco.Versao;
import dominio.database.Conexao;
import dominio.genericos.JCBase;
import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.CtrlInternet;
import dominio.utilitarios.CtrlRegistry;
import dominio.utilitarios.CtrlXml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class CtrlRegras extends JCBase {

	private Conexao conexao;
	private String arquivoXml;
	/**
	 * Order matters: the name at index i tags the rows whose tipo is i + 1, so index 0 reads tipo
	 * 1 and index 7 reads tipo 8. geraRegrasXml and lerRegras also choose special cases by index 7
	 * and by tipo 9, so inserting or moving a name shifts which rows land under which tag.
	 */
	private Vector<String> regras = new Vector<String>();

    public CtrlRegras() {
    	regras.add("comandosIniciais");
		regras.add("naoexportar");
		regras.add("transfereSeNaoExiste");
		regras.add("tabelasHonorariosNaoExportar");
		regras.add("tabelasProtocoloNaoExportar");
		regras.add("tabelasPontoNaoExportar");
		regras.add("adicionarFks");
		regras.add("relacionamentos");
		regras.add("alterarColunas");
		regras.add("associacoes");
		regras.add("filtroExportacao");
		regras.add("filtroImportacao");
		regras.add("ordemDadosTabelas");
		regras.add("tabelasComFkVariavel");
		regras.add("Inconsistencias");        
    }

	/**
	 * Turns each byte into the char of the same value (0 to 255), which fits the ISO-8859-1 header
	 * written by geraRegrasXml. A read error is printed, and whatever was read so far is returned.
	 */
	private String readData(InputStream is) {
		String lsData = "";
		int liDado;
		try {
			while ((liDado = is.read()) != -1) {
			    lsData += new Character((char)liDado);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return lsData;
	}

    /**
     * Looks the table up in the system catalog. Any exception is swallowed and reported as false,
     * which makes geraRegrasXml skip the database fallback.
     */
    private boolean existeTabelaRegras() {
        SQLStm stm = null;
        boolean lbExiste = false;
        try {
            stm = new SQLStm(getConexao());
            String lsComando = "select 1 from sys.systable where table_name = 'geRegrasExpImp'";
            if (stm.execute(lsComando, false)) {
                if (stm.next()) {
                    lbExiste = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (stm != null) {
            	stm.closeStatement();
        	}
        }
        return lbExiste; 
    }
    
    /**
     * Concatenates the xml blobs of every row of the given tipo, each indented by two tabs so it
     * sits inside the tag the caller writes. An error yields whatever was collected before it.
     */
    private String getXml(int aiTipo) {
        StringBuilder sb = new StringBuilder();
        SQLStm stm = null;
        try {
            stm = new SQLStm(getConexao());
            String lsComando = "select tipo, id, xml from bethadba.geRegrasExpImp where tipo = " + aiTipo; 
            if (stm.execute(lsComando,
                            false)) {
                while (stm.next()) {
                    String lsXml = "\t\t" + readData(stm.getBinaryStream("xml"));
                    // Gives every line after a CRLF the same two-tab indent as the first line, so
                    // a blob ending in CRLF gains two trailing tabs.
                    lsXml = lsXml.replaceAll("\r\n", "\r\n\t\t");
                    // Drops those two trailing tabs, which relies on each stored blob ending with
                    // CRLF. Example: "<a/>\r\n" becomes "\t\t<a/>\r\n\t\t" above and then
                    // "\t\t<a/>\r\n" here.
                    lsXml = lsXml.substring(0, lsXml.length() - 2);
                    sb.append(lsXml);
                }
            }
        } catch (Exception e) {
        } finally {
            if (stm != null) {
            	stm.closeStatement();
        	}
        }
        return sb.toString(); 
    }

    /**
     * Formats rows the same way as getXml, but runs two queries so the row whose id is
     * bethadba.geempre comes first and all other rows of the tipo follow it.
     */
    private String getXmlAssociacoes(int aiTipo) {
        StringBuilder sb = new StringBuilder();
        SQLStm stm = null;
        String lsComando;
        try {
            stm = new SQLStm(getConexao());
            lsComando = "select tipo, id, xml from bethadba.geRegrasExpImp where tipo = " + aiTipo + " and id = 'bethadba.geempre'";
            if (stm.execute(lsComando,
                            false)) {
                while (stm.next()) {
                    String lsXml = "\t\t" + readData(stm.getBinaryStream("xml"));
                    lsXml = lsXml.replaceAll("\r\n", "\r\n\t\t");
                    lsXml = lsXml.substring(0, lsXml.length() - 2);
                    sb.append(lsXml);
                }
            }
        } catch (Exception e) {
        } finally {
            if (stm != null) {
            	stm.closeStatement();
        	}
        }
        try {
            lsComando = "select tipo, id, xml from bethadba.geRegrasExpImp where tipo = " + aiTipo + " and id <> 'bethadba.geempre'";
            if (stm.execute(lsComando,
                            false)) {
                while (stm.next()) {
                    String lsXml = "\t\t" + readData(stm.getBinaryStream("xml"));
                    lsXml = lsXml.replaceAll("\r\n", "\r\n\t\t");
                    lsXml = lsXml.substring(0, lsXml.length() - 2);
                    sb.append(lsXml);
                }
            }
        } catch (Exception e) {
        } finally {
            if (stm != null) {
            	stm.closeStatement();
        	}
        }
        return sb.toString(); 
    }

    
    /**
     * Writes the rule's tag around a single relacionamento element for bethadba.geempre and
     * codi_emp, which holds the rows of tipo aiRegra + 1. geraRegrasXml uses it for index 7,
     * giving <relacionamentos> with the tipo 8 rows.
     */
    private String lerRegrasRelacionamento(int aiRegra) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("\t<");
    	sb.append(getRegras().get(aiRegra));
    	sb.append(">\r\n\t\t<relacionamento tabela=\"bethadba.geempre\" coluna=\"codi_emp\">\r\n");
    	sb.append(getXml(aiRegra + 1));
    	sb.append("\t\t</relacionamento>\r\n\t</");
    	sb.append(getRegras().get(aiRegra));
    	sb.append(">\r\n");
    	return sb.toString();
	}

    
    /**
     * Writes the rule's tag around the stored rows of tipo aiRegra + 1, each row already carrying
     * its own two-tab indent.
     */
    private String lerRegras(int aiRegra) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("\t<");
    	sb.append(getRegras().get(aiRegra));
        sb.append(">\r\n");
    	switch (aiRegra + 1) {
    	// Tipo 9 (index 8) takes the two-query form, so the bethadba.geempre row leads.
    	case 9: {
            sb.append(getXmlAssociacoes(aiRegra + 1));
            break;
    	}
    	default: {
            sb.append(getXml(aiRegra + 1));
            break;
    	}
    	}
    	sb.append("\t</");
    	sb.append(getRegras().get(aiRegra));
    	sb.append(">\r\n");
    	return sb.toString();
	}
    
    
    /**
     * Uses the built-in address unless the registry holds a url value under the program's key.
     * QueryValue returning 1 means the value was found, and getValue then holds it.
     */
    private String getUrlArquivoRegras() {
        String lsURL = "";
        lsURL = "http://regras.example/";
        CtrlRegistry lCtrlRegistry = new CtrlRegistry();
        if (lCtrlRegistry.QueryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Domínio Sistemas Ltda.\\ExpImp",
                                    "url") == 1) {
            lsURL = lCtrlRegistry.getValue();
        }
        return lsURL;
    }


    
    /**
     * Returns the raw rules text, or an empty string when no source succeeded, after warning the
     * user in a dialog. The content is not checked here; verificaXMLRecebido does that.
     */
    public String DownloadXMLConfiguracoes() {
        StringBuilder strXMLConfiguracoes = new StringBuilder();
        int liModo = 1;
        String lsCaminhoArquivoRegras = "";
        CtrlInternet lctrlInternet = new CtrlInternet();
        CtrlRegistry lControleRegistry = new CtrlRegistry();
        CtrlArquivos lControleArquivo = new CtrlArquivos();
        Versao versao = new Versao();
    	// The contabil and ponto numbers read from the database are sent as query parameters of
    	// the download URL.
    	versao.setConexao(getConexao());
        versao.readVersaoBanco();
        
        int liContabil = versao.getBancoContabil();
        versao.getBancoFolha();
        int liPonto = versao.getBancoPonto();

        if (CtrlPrileRen.id.isUtilizandoXMLTeste() ) {
            int liRetorno = lControleRegistry.QueryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\Domínio Sistemas Ltda.\\101\\Contabil",
                                                         "Programa");
            if (liRetorno == 1) {
                String lsCaminhoUltimaInstacao = lControleRegistry.getValue();
                if (lsCaminhoUltimaInstacao.equals("")) {
                    liRetorno = -1;
                } else {
                    // Keeps the directory of the registered program path and appends the file
                    // name: C:\App\prog.exe gives C:\App\configuracao.xml.
                    lsCaminhoArquivoRegras = lsCaminhoUltimaInstacao.substring(0,
                                                                               lsCaminhoUltimaInstacao.lastIndexOf("\\")) +
                        "\\configuracao.xml";
                }
            }
            if (liRetorno == 1) {
                if (!lControleArquivo.existe(lsCaminhoArquivoRegras)) {
                    liRetorno = -1;
                }
            }
            if (liRetorno == 1) {
                liRetorno = lControleArquivo.abrir(lsCaminhoArquivoRegras);
            }
            if (liRetorno == 1) {
                String lsLinha = "";
                // Lines are rejoined with CRLF, the same line break the database fallback writes.
                while ((lsLinha = lControleArquivo.lerLinha()) != null) {
                    strXMLConfiguracoes.append(lsLinha); 
                    strXMLConfiguracoes.append("\r\n");
                }
            }
            if (liRetorno != 1) {
                JOptionPane.showMessageDialog(null,
                                              "Não foi possível obter o arquivo de regras do ultimo diretório de instalação do contábil.\nO arquivo de regras que será utilizado é o mesmo utilizado na última execução do Exporta/Importa.",
                                              "Atenção",
                                              JOptionPane.ERROR_MESSAGE);
            }
        } else {
        	String lsUrl = getUrlArquivoRegras();
            // When ponto import is turned off, the ponto parameter is sent as 0. Example with mode
            // 1, contabil 5 and ponto 3: expimp.xml?as_distribuicao_arquivo=1&contabil=5&ponto=3.
            if (CtrlWizard.id.isNaoImportarPonto()) {
                lsUrl =
                        lsUrl + "/expimp.xml?as_distribuicao_arquivo=" + liModo + "&contabil=" + liContabil + "&ponto=" + 0;
            } else {
                lsUrl = lsUrl + "/expimp.xml?as_distribuicao_arquivo=" + liModo + "&contabil=" + liContabil + "&ponto=" + liPonto;
            }
                                      
            int liRetorno = lctrlInternet.carregaConteudoHttp(lsUrl);
            if (liRetorno == 1) {
                strXMLConfiguracoes.append(lctrlInternet.getConteudoHttp());                
            } else {
                // A failed request is tried once more before the user is warned.
                liRetorno = lctrlInternet.carregaConteudoHttp(lsUrl);
                if (liRetorno == 1) {
                    strXMLConfiguracoes.append(lctrlInternet.getConteudoHttp());                
                } else {
                                
                    JOptionPane.showMessageDialog(null,
                                                  "Não foi possível obter o arquivo de regras via internet.\nO arquivo de regras que será utilizado é o mesmo utilizado na última execução do Exporta/Importa.",
                                                  "Atenção",
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        return strXMLConfiguracoes.toString();
    }

    
      /**
       * Reads the versao attribute from the root of the rules file. Returns an empty string when
       * the file is missing, when the attribute is absent, or when parsing fails; a parse failure
       * is also logged.
       */
      public String getVersaoRegras() {
	String lsVersao = "";	
	CtrlArquivos lCtrlArquivos = new CtrlArquivos();
	if (!lCtrlArquivos.existe(CtrlPrileRen.id.getArquivoRegras())) {
	    return "";
	}
	
	CtrlXml ctrlXml = new CtrlXml();
	try {
	    Element leRoot = ctrlXml.getConfiguracaoElement(CtrlPrileRen.id.getArquivoRegras());	    
	    lsVersao = leRoot.getAttribute("versao");

	} catch (Exception ex) {
	    Logger.getLogger(CtrlRegras.class.getName()).log(Level.SEVERE, null, ex);
	}		

	
	return lsVersao;
    }

    
    
    
    /**
     * Returns 1 only for a non-empty document whose root is configuracao, compared without case. A
     * root named root carries a server message in its first mensagem element, which is shown as
     * information before returning -1. Empty text returns -1 with no dialog. Any parse error,
     * including a root without mensagem, shows the invalid-file dialog and returns -1.
     */
    public int verificaXMLRecebido(String asXml) {
	int liRetorno = 1;
	
	try {
	    CtrlXml ctrlXml = new CtrlXml();

	    if (asXml.equalsIgnoreCase("")) {
		return -1;
	    }

	    StringReader reader = new StringReader(asXml);
	    InputSource inputSource = new InputSource(reader);
	    
	    Element leRoot = ctrlXml.getConfiguracaoElement(inputSource);
	    if (leRoot.getNodeName().equalsIgnoreCase("root")) {
		String lsMensagem = leRoot.getElementsByTagName("mensagem").item(0).getFirstChild().getNodeValue();
		JOptionPane.showMessageDialog(null, lsMensagem, "Atenção", JOptionPane.INFORMATION_MESSAGE);
		liRetorno = -1;
	    }
	    
	    if ((liRetorno == 1) && (!leRoot.getNodeName().equalsIgnoreCase("configuracao"))) {
		liRetorno = -1;
	    }
	    
	    reader.close();
	    
	} catch (Exception ex) {
	    JOptionPane.showMessageDialog(null, "Arquivo de regras recebido é inválido.", "Atenção", JOptionPane.ERROR_MESSAGE);
	    liRetorno = -1;
	}
	return liRetorno;
    }
    
    
	/**
	 * Returns 1 when a rules file was written and -1 otherwise. On -1 nothing is written, and
	 * arquivoXml keeps its earlier value.
	 */
	public int geraRegrasXml() {
        CtrlArquivos arquivo = new CtrlArquivos();

        StringBuilder strXml = new StringBuilder();
		int liRetorno = -1;

        String lsXml = DownloadXMLConfiguracoes();
        
        liRetorno = verificaXMLRecebido(lsXml);

        if (liRetorno == 1) {
            // The downloaded document is written exactly as received, to the internet rules path.
            setArquivoXml(CtrlPrileRen.id.getArquivoRegrasInternet());
            
            strXml.append(lsXml);
            liRetorno = 1;
        } 
		
        
		// Fallback: rebuilds the document from the stored rules into tempRegras.xml under the
		// system temp directory, with one child of configuracao per name in regras, in list order.
		if ((liRetorno != 1) && (existeTabelaRegras())) {
	        setArquivoXml(System.getProperty("java.io.tmpdir") + "tempRegras.xml");
			strXml = new StringBuilder();
	        strXml.append("<?xml version='1.0' encoding=\"ISO-8859-1\"?>\r\n");
	        strXml.append("<configuracao>\r\n");
	        for (int i = 0; i < getRegras().size(); i++) {
	            switch (i) {
		        // Index 7 needs the extra relacionamento wrapper; every other index goes through
		        // lerRegras.
		        case 7: {
	                strXml.append(lerRegrasRelacionamento(i));
	                strXml.append("\r\n");
					break;
		        }
	            default: {
	                strXml.append(lerRegras(i));
	                strXml.append("\r\n");
	            }
	            }
	        }
	        strXml.append("</configuracao>\r\n");
			liRetorno = 1;
        }
        
        if (liRetorno == 1) {
            // Writes only after a source succeeded, to whichever path was set above.
            arquivo.gravar(getArquivoXml(), strXml.toString(), false);
        }
		return liRetorno;
	}

	public Conexao getConexao() {
		return conexao;
	}

	/**
	 * Must be called before geraRegrasXml, because both the version read and the rules-table
	 * queries use this connection.
	 */
	public void setConexao(Conexao conexao) {
		this.conexao = conexao;
	}

	public String getArquivoXml() {
		return arquivoXml;
	}

	public void setArquivoXml(String arquivoXml) {
		this.arquivoXml = arquivoXml;
	}

	public Vector<String> getRegras() {
		return regras;
	}

	/**
	 * Replacing the list changes, by position, which tags are written and which tipo each tag
	 * reads.
	 */
	public void setRegras(Vector<String> regras) {
		this.regras = regras;
	}

}
