/*
 * Holds the fields of one licence row; each field is filled through its setter, and the serial
 * number is the only one that can be read back, through getNumeroSerie. The class has no logic of
 * its own, so a new column of the row needs its own field and setter here.
 */
package dominio.globais;

/**
 * One licence row of the licence table, as CtrlLiberacoes reads and decrypts it.
 */
public class Liberacao {
	private int liberacao;
	private String cliente;
	private String database;
	private String numeroSerie;
	private String numeroSerieAnterior;
	private String senha;
	private String versao;
	private int release;
	private int nec;
	private String inf_banco;

	public void setLiberacao(int liberacao) {
		this.liberacao = liberacao;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getNumeroSerie() {
		return numeroSerie;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	public void setNumeroSerieAnterior(String numeroSerieAnterior) {
		this.numeroSerieAnterior = numeroSerieAnterior;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public void setRelease(int release) {
		this.release = release;
	}

	public void setNec(int nec) {
		this.nec = nec;
	}

	public void setInf_banco(String inf_banco) {
		this.inf_banco = inf_banco;
	}
}
