/*
 * Holds application-wide paths and settings for an export/import tool, reachable through the
 * static id that each constructor call points at the new instance. Construction resolves the
 * export directory, the empresas.txt and delete.txt control files and the rules file. It then
 * reads the development flag from an XML file and the test flag from the Windows registry.
 * montaDiretorio adds a prefix only in UTILITARIO_EXP_IMP_EMPRESA_SUPORTE mode with a
 * CtrlExpImpUtilitario set. setModo recomputes only the imported-companies file, so the other
 * paths keep what carregarDiretorios produced.
 */
package dominio.globais;

import Wizard.CtrlWizard;

import com.tr.elnedor.CtrlExpImpUtilitario;

import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.CtrlRegistry;
import dominio.utilitarios.CtrlXml;

import java.io.File;

public class CtrlPrileRen {
	private int          		  		iModo;
	private String       		  		isArquivoImportacaoEmpresasTxt;
	private String       		  		isArquivoEmpresasTxt;
	private String       		  		isChave;
	private String 				  		isDiretorioExportacao;
	private String 				  		isArquivoRegras;
	private String 				  		isArquivoRegrasInternet;			
	private String 				  		isArquivoComandosDelete;
	private String						isDiretorioAplicacao;
	private CtrlWizard					ctrlWizzard;
	private boolean						modoDesenvolvimento;
	private boolean						utilizandoXMLTeste;
	private CtrlExpImpUtilitario 		iCtrlExpImpUtilitario;
	private String                      isCodigoClienteSgd;
	
	/**
	 * Overwritten by every constructor call; carregarDiretorios and getArquivoValidoRegras read
	 * paths through it, so a second instance replaces the one they use.
	 */
	static public CtrlPrileRen id              = null;
	
	public final static int   WIZZARD                           = 1;
	public final static int   LINHADECOMANDO                    = 2;	
	public final static int   UTILITARIO_EXP_IMP_EMPRESA_SUPORTE= 3;
	
	
	public CtrlPrileRen () {   
		super();
		// Must come before carregarDiretorios, which calls id.montaDiretorio. At this point iModo
		// is still 0, so those paths come back unchanged, e.g. "exporta".
		id = this;
		carregarDiretorios();
	}
	
	// Indica se o modo de teste esta ativo no registro
	private boolean getModoArquivoRegras() {
		// The registry value is read only when QueryValue returns 1, and it counts as test mode
		// only when it equals "1".
		boolean lbRetorno = false;

		CtrlRegistry lCtrlRegistry = new CtrlRegistry();
	
		if (lCtrlRegistry.QueryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Dom\u00ednio Sistemas Ltda.\\ExpImp", "modo_teste") == 1) {
			lbRetorno = lCtrlRegistry.getValue().equalsIgnoreCase("1");
		}
		return lbRetorno;
	}
	
	/**
	 * Returns the first existing file in this order: regras.xml in the ctrl folder of the export
	 * directory, then the internet rules path, then the configured rules path. It returns an empty
	 * string when none of them exists.
	 */
	public String getArquivoValidoRegras() {
		CtrlArquivos ctrlArquivos = new CtrlArquivos();
		String lsArquivoValido = "";

		
		String lsArquivo = id.getDiretorioExportacao() + "\\ctrl\\regras.xml";
		if (ctrlArquivos.existe(lsArquivo)) {
			lsArquivoValido = lsArquivo;
		} else {
			if (ctrlArquivos.existe(getArquivoRegrasInternet())) {
				lsArquivoValido = getArquivoRegrasInternet();
			} else {
				if (ctrlArquivos.existe(getArquivoRegras())) {
					lsArquivoValido = getArquivoRegras();
				}
			}
		}
		
		return lsArquivoValido;
	}
	
	public String montaDiretorio(String asCaminho) {
		return montaDiretorio(asCaminho,false);
	}
	
	/**
	 * Only in UTILITARIO_EXP_IMP_EMPRESA_SUPORTE mode with a utility set does the path get a
	 * prefix; otherwise it is returned as given.
	 */
	public String montaDiretorio(String asCaminho, boolean abDiretorioPublico) {
		String lsArquivo = "";
		 
		if (getModo() == UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
			if (getCtrlExpImpUtilitario()!=null) {
				if (abDiretorioPublico) {
					// With action 2 the public path sits beside the process folder: caminho
					// "C:\dados\proc" with "exporta" gives "C:\dados\exporta". Otherwise caminho
					// is joined with no separator, so one of the two parts must supply it.
					if (CtrlWizard.id.getAcao()==2) {
						lsArquivo = new File(getCtrlExpImpUtilitario().getDadosProcesso().getCaminho()).getParent() + "\\" + asCaminho;
					} else {
						lsArquivo = getCtrlExpImpUtilitario().getDadosProcesso().getCaminho() + asCaminho;					
					}
				} else {
					// Private paths go under the process temp directory, again joined with no
					// separator added.
					lsArquivo = getCtrlExpImpUtilitario().getDadosProcesso().getCaminhoTemp() + asCaminho;
				}
			} else {
				lsArquivo = asCaminho;
			}
		} else {		
			lsArquivo = asCaminho;
		}
		
		return lsArquivo;
	}
	
	public void carregarDiretorios() {		
		CtrlXml ctrlXml = new CtrlXml();
		
		setDiretorioExportacao(id.montaDiretorio("exporta"));
		setArquivoEmpresasTxt(getDiretorioExportacao() + "\\ctrl\\empresas.txt");
		setArquivoComandosDelete(getDiretorioExportacao() + "\\ctrl\\delete.txt");	
		setChave("");
		
		// This is provisional; the last step of this method replaces it with whatever
		// getArquivoValidoRegras finds, possibly an empty string.
		setArquivoRegras(id.montaDiretorio("configuracao.xml"));	
		
		setArquivoRegrasInternet(id.montaDiretorio("regras.xml"));

		// Development mode is on only when modo_desenvolvimento in that fixed XML file reads
		// "sim", ignoring case and surrounding spaces.
		setModoDesenvolvimento(ctrlXml.readValor("b:\\jexpimp.xml","modo_desenvolvimento").trim().equalsIgnoreCase("sim"));

		setUtilizandoXMLTeste(getModoArquivoRegras());

		setArquivoRegras(getArquivoValidoRegras());
	}

	public int getModo() {
		return iModo;
	}

	/**
	 * Only the imported-companies file follows the new mode here; the other paths change only if
	 * carregarDiretorios runs again, which also resets the key to "".
	 */
	public void setModo(int modo) {
		iModo = modo;
		ajustaModo();
	}

	public String getArquivoImportacaoEmpresasTxt() {
		return isArquivoImportacaoEmpresasTxt;
	}

	public void setArquivoImportacaoEmpresasTxt(String arquivoEmpresasTxt) {
		isArquivoImportacaoEmpresasTxt = arquivoEmpresasTxt;
	}

	/**
	 * A mode outside the three constants leaves the file unchanged; LINHADECOMANDO uses a bare
	 * name that resolves against the working directory.
	 */
	private void ajustaModo() {
		switch (getModo()) {
		case WIZZARD:
			setArquivoImportacaoEmpresasTxt(getDiretorioExportacao() + "\\ctrl\\empresasImportadas.txt");
			break;
		case LINHADECOMANDO:
			setArquivoImportacaoEmpresasTxt("empresas.txt");
			break;			
		case UTILITARIO_EXP_IMP_EMPRESA_SUPORTE:
			// The leading backslash matters because montaDiretorio concatenates without inserting
			// a separator.
			setArquivoImportacaoEmpresasTxt(montaDiretorio("\\ctrl\\empresasImportadas.txt"));
			break;			
		}
	}
	
	public CtrlWizard getCtrlWizzard() {
		return ctrlWizzard;
	}

	public void setCtrlWizzard(CtrlWizard ctrlWizzard) {
		this.ctrlWizzard = ctrlWizzard;
	}	

	public String getChave() {
		return isChave;
	}

	public void setChave(String chave) {
		isChave = chave;
	}

	public String getArquivoEmpresasTxt() {
		return isArquivoEmpresasTxt;
	}

	public void setArquivoEmpresasTxt(String arquivoEmpresasTxt) {
		isArquivoEmpresasTxt = arquivoEmpresasTxt;
	}

	public String getDiretorioExportacao() {
		return isDiretorioExportacao;
	}

	public void setDiretorioExportacao(String diretorioExportacao) {
		isDiretorioExportacao = diretorioExportacao;
	}

	public String getArquivoRegras() {
		return isArquivoRegras;
	}
	
	public void setArquivoRegras(String arquivoRegras) {
		isArquivoRegras = arquivoRegras;
	}	
	
	public String getArquivoComandosDelete() {
		return isArquivoComandosDelete;
	}
	
	public void setArquivoComandosDelete(String arquivoComandosDelete) {
		isArquivoComandosDelete = arquivoComandosDelete;
	}	
	
	public boolean isModoDesenvolvimento() {
		return modoDesenvolvimento;
	}

	public void setModoDesenvolvimento(boolean modoDesenvolvimento) {
		this.modoDesenvolvimento = modoDesenvolvimento;
	}	

	public String getArquivoRegrasInternet() {
		return isArquivoRegrasInternet;
	}

	public void setArquivoRegrasInternet(String arquivoRegrasInternet) {
		isArquivoRegrasInternet = arquivoRegrasInternet;
	}

	public boolean isUtilizandoXMLTeste() {
		return utilizandoXMLTeste;
	}

	public void setUtilizandoXMLTeste(boolean utilizandoXMLTeste) {
		this.utilizandoXMLTeste = utilizandoXMLTeste;
	}

	public CtrlExpImpUtilitario getCtrlExpImpUtilitario() {
		return iCtrlExpImpUtilitario;
	}

	public void setCtrlExpImpUtilitario(CtrlExpImpUtilitario iCtrlExpImpUtilitario) {
		this.iCtrlExpImpUtilitario = iCtrlExpImpUtilitario;
	}

	public String getDiretorioAplicacao() {
		return isDiretorioAplicacao;
	}

	public void setDiretorioAplicacao(String isDiretorioAplicacao) {
		this.isDiretorioAplicacao = isDiretorioAplicacao;
	}

	public String getCodigoClienteSgd() {
		return isCodigoClienteSgd;
	}

	public void setCodigoClienteSgd(String isCodigoClienteSgd) {
		this.isCodigoClienteSgd = isCodigoClienteSgd;
	}
		
	
}
