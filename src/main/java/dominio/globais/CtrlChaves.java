package dominio.globais;

import dominio.database.Conexao;

/**
 * The licence gate: checks the serial numbers of the origin and destination installations and the
 * security key issued for them. The rule that makes a key valid belongs to the vendor and is not
 * in this code (nor is the real decoding key of the licence table, see CtrlLiberacoes), so this
 * gate keeps what its callers set and refuses: verificaChave accepts no key and no database is
 * taken for exclusive use.
 */
public class CtrlChaves {
	private Conexao conexao;
	private String numeroSerieOrigem;
	private String numeroSerieDestino;
	private String chave;

	/**
	 * Always false: no key is accepted, for any action.
	 */
	public boolean verificaChave(int aiAcao) {
		return false;
	}

	/**
	 * Always false: no database is known to be for exclusive use.
	 */
	public boolean getBancoUsoExclusivo() {
		return false;
	}

	public void setConexao(Conexao conexao) {
		this.conexao = conexao;
	}

	public void setNumeroSerieOrigem(String numeroSerieOrigem) {
		this.numeroSerieOrigem = numeroSerieOrigem;
	}

	public void setNumeroSerieDestino(String numeroSerieDestino) {
		this.numeroSerieDestino = numeroSerieDestino;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
}
