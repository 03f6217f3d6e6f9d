package dominio.globais;

import dominio.utilitarios.CtrlArquivos;

/**
 * Settings of an export that the configure and import steps read back, kept beside the export's
 * other control files. A missing file reads as false.
 */
public class CtrlConfiguracoes {
	private boolean importouEmpresas;

	private String getArquivo() {
		return CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\configuracoes.txt");
	}

	public int gravaConfiguracoes() {
		CtrlArquivos arquivo = new CtrlArquivos();

		return arquivo.gravar(getArquivo(), "importouEmpresas=" + (isImportouEmpresas() ? "S" : "N") + "\r\n", false);
	}

	public int lerConfiguracoes() {
		CtrlArquivos arquivo = new CtrlArquivos();
		String lsLinha;

		setImportouEmpresas(false);
		if (arquivo.abrir(getArquivo()) != 1) {
			return -1;
		}
		while ((lsLinha = arquivo.lerLinha()) != null) {
			if (lsLinha.trim().equalsIgnoreCase("importouEmpresas=S")) {
				setImportouEmpresas(true);
			}
		}
		arquivo.fechar();
		return 1;
	}

	public boolean isImportouEmpresas() {
		return importouEmpresas;
	}

	public void setImportouEmpresas(boolean importouEmpresas) {
		this.importouEmpresas = importouEmpresas;
	}
}
