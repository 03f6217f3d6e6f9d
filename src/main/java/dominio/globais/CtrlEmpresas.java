package dominio.globais;

import dominio.utilitarios.CtrlArquivos;

import java.util.Vector;

/**
 * A list of companies, kept in a text file with one line per company: origin code, new code and
 * name, separated by tabs. A missing file reads as an empty list.
 */
public class CtrlEmpresas {
	private Vector<Empresa> empresas = new Vector<Empresa>();

	public Vector<Empresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(Vector<Empresa> empresas) {
		this.empresas = empresas;
	}

	/**
	 * Searches by origin code; null when absent.
	 */
	public Empresa getEmpresa(int aiCodigo) {
		for (int i = 0; i < getEmpresas().size(); i++) {
			if (getEmpresas().get(i).getCodigo() == aiCodigo) {
				return getEmpresas().get(i);
			}
		}
		return null;
	}

	public boolean existeEmpresa(int aiCodigo) {
		return getEmpresa(aiCodigo) != null;
	}

	public int carregaEmpresasFromTxt(String asArquivo) {
		CtrlArquivos arquivo = new CtrlArquivos();
		String lsLinha;

		setEmpresas(new Vector<Empresa>());
		if (arquivo.abrir(asArquivo) != 1) {
			return -1;
		}
		while ((lsLinha = arquivo.lerLinha()) != null) {
			String[] lsCampos = lsLinha.split("\t");
			Empresa empresa = new Empresa(Integer.parseInt(lsCampos[0].trim()), (lsCampos.length > 2) ? lsCampos[2] : "");
			empresa.setNovoCodigo((lsCampos.length > 1) ? Integer.parseInt(lsCampos[1].trim()) : 0);
			getEmpresas().add(empresa);
		}
		arquivo.fechar();
		return 1;
	}

	/**
	 * Overwrites the file with the current list.
	 */
	public int salvaEmpresasParaTxt(String asArquivo) {
		CtrlArquivos arquivo = new CtrlArquivos();
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < getEmpresas().size(); i++) {
			Empresa empresa = getEmpresas().get(i);
			sb.append(empresa.getCodigo() + "\t" + empresa.getNovoCodigo() + "\t" + ((empresa.getNome() == null) ? "" : empresa.getNome()) + "\r\n");
		}
		return arquivo.gravar(asArquivo, sb.toString(), false);
	}
}
