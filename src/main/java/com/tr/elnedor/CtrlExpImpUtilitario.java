package com.tr.elnedor;

import Wizard.CtrlWizard;

import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.thread.CtrlThread;
import dominio.thread.JIThread;
import dominio.utilitarios.jna.UtilCompactacao;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

import prileren.PrileRen;

/**
 * Controller of the support utility (mode 3). The argument after exp_emp= or imp_emp= is a list
 * separated by ';':
 * export: ODBC;codigos das empresas separados por ',';contabilidade S/N;escrita fiscal S/N;folha S/N;pasta de saida
 * import: ODBC;arquivo compactado
 * The last field is taken whole, so it may hold ';'. Each run works in a new temporary folder.
 */
public class CtrlExpImpUtilitario {

	public static final String ARQUIVO_COMPACTADO = "ExportacaoSuporte";

	private int iiAcao;
	private DadosProcesso iDadosProcesso = new DadosProcesso();
	private JFUtilitarioProgressoInicioImportacao iTelaImportacao;
	private boolean ibCompactou = false;

	public int getAcao() {
		return iiAcao;
	}

	public void setAcao(int aiAcao) {
		iiAcao = aiAcao;
	}

	public DadosProcesso getDadosProcesso() {
		return iDadosProcesso;
	}

	public void carregaArgumentos(String asArgumentos) {
		String[] lsCampos;
		String lsCaminho;

		if (getAcao() == PrileRen.ACAO_EXPORTAR) {
			lsCampos = asArgumentos.split(";", 6);
			Vector<Empresa> lEmpresas = new Vector<Empresa>();
			for (String lsCodigo : lsCampos[1].split(",")) {
				lEmpresas.add(new Empresa(Integer.parseInt(lsCodigo.trim()), ""));
			}
			getDadosProcesso().setVetorEmpresas(lEmpresas);
			getDadosProcesso().setExportarContabilidade(lsCampos[2].trim().equalsIgnoreCase("S"));
			getDadosProcesso().setExportarEscritaFiscal(lsCampos[3].trim().equalsIgnoreCase("S"));
			getDadosProcesso().setExportarFolha(lsCampos[4].trim().equalsIgnoreCase("S"));
			// montaDiretorio appends the file names straight to the output folder.
			lsCaminho = lsCampos[5];
			if (!lsCaminho.endsWith(File.separator)) {
				lsCaminho = lsCaminho + File.separator;
			}
		} else {
			lsCampos = asArgumentos.split(";", 2);
			lsCaminho = lsCampos[1];
		}
		getDadosProcesso().setODBC(lsCampos[0].trim());
		getDadosProcesso().setCaminho(lsCaminho);
		getDadosProcesso().setCaminhoTemp(new File(System.getProperty("java.io.tmpdir"),
				ARQUIVO_COMPACTADO + System.currentTimeMillis()).getPath() + File.separator);
	}

	/**
	 * Returns -1 when the package of an import cannot be unpacked; otherwise 1 once the hidden
	 * wizard steps have been started.
	 */
	public int iniciarProcesso() {
		CtrlPrileRen.id.setCtrlExpImpUtilitario(this);
		new File(getDadosProcesso().getCaminhoTemp()).mkdirs();
		if (getAcao() == PrileRen.ACAO_EXPORTAR) {
			new File(getDadosProcesso().getCaminho()).mkdirs();
		}

		if (getAcao() == PrileRen.ACAO_IMPORTAR) {
			UtilCompactacao.CriaLib(CtrlPrileRen.id.getDiretorioAplicacao());
			if (!UtilCompactacao.descompactar(getDadosProcesso().getCaminho(), getDadosProcesso().getCaminhoTemp(),
					UtilCompactacao.METODO_COMPRESSAO_DEFLATE, "")) {
				JOptionPane.showMessageDialog(null, "Não foi possível descompactar o arquivo " + getDadosProcesso().getCaminho(),
						"Atenção", JOptionPane.ERROR_MESSAGE);
				removerDiretorioTemp();
				return -1;
			}
		}

		// The paths were built at mode 0; the package is unpacked first, so its rules file is found.
		CtrlPrileRen.id.carregarDiretorios();
		CtrlPrileRen.id.setModo(CtrlPrileRen.id.getModo());

		CtrlPrileRen.id.setCtrlWizzard(new CtrlWizard(getAcao()));
		CtrlWizard.id.setExportarContabilidade(getDadosProcesso().isExportarContabilidade());
		CtrlWizard.id.setExportarEscrita(getDadosProcesso().isExportarEscritaFiscal());
		CtrlWizard.id.setExportarFolha(getDadosProcesso().isExportarFolha());

		if (getAcao() == PrileRen.ACAO_IMPORTAR) {
			iTelaImportacao = new JFUtilitarioProgressoInicioImportacao();
			iTelaImportacao.setVisible(true);
		}

		// The steps run on their own thread while the monitor feeds the import progress window.
		new CtrlThread().executa(new JIThread() {

			public int executa() {
				CtrlWizard.id.Iniciar();
				// A step that stops the hidden chain (the exclusive-use check) leaves the window open.
				closeTelaImportacao();
				return 1;
			}

			public int monitora() {
				JFUtilitarioProgressoInicioImportacao lTela = iTelaImportacao;
				if (lTela != null && PrileRen.getStatus() != null) {
					lTela.getJPanelCentral().setProgressoComandosIniciais(PrileRen.getStatus().getTotalComandosIniciais(),
							PrileRen.getStatus().getComandosIniciais());
					lTela.getJPanelCentral().setMensagemInicializacao(PrileRen.getStatus().getMensagem());
				}
				return 1;
			}
		});
		return 1;
	}

	/**
	 * The package of an export, in the output folder; the SGD client code read at the ODBC step
	 * goes into its name.
	 */
	public String getArquivoCompactado() {
		String lsCodigoSgd = getDadosProcesso().getCodigoSgd();
		return getDadosProcesso().getCaminho() + ARQUIVO_COMPACTADO
				+ ((lsCodigoSgd == null || lsCodigoSgd.equals("")) ? "" : "_" + lsCodigoSgd) + ".zip";
	}

	/**
	 * Packs the files of the temporary folder once; later calls do nothing.
	 */
	public boolean compactarDiretorios() {
		if (ibCompactou) {
			return true;
		}
		ibCompactou = true;
		UtilCompactacao.CriaLib(CtrlPrileRen.id.getDiretorioAplicacao());
		for (File lArquivo : new File(getDadosProcesso().getCaminhoTemp()).listFiles()) {
			if (lArquivo.isFile()) {
				UtilCompactacao.adicionarArquivosCompactacao(lArquivo.getPath());
			}
		}
		return UtilCompactacao.compactar(getArquivoCompactado(), UtilCompactacao.METODO_COMPRESSAO_DEFLATE, "");
	}

	public void removerDiretorioTemp() {
		apagar(new File(getDadosProcesso().getCaminhoTemp()));
	}

	private void apagar(File aArquivo) {
		File[] lArquivos = aArquivo.listFiles();
		if (lArquivos != null) {
			for (File lArquivo : lArquivos) {
				apagar(lArquivo);
			}
		}
		aArquivo.delete();
	}

	public void closeTelaImportacao() {
		if (iTelaImportacao != null) {
			iTelaImportacao.dispose();
			iTelaImportacao = null;
		}
	}
}
