/*
 * Holds a table name, a child column name and a SELECT command. AcaoColuna uses that command for
 * the matching column instead of a generated key, after replacing {chave} in it with the incoming
 * value.
 */
package prileren;

public class AlterarColunasFilhas {
	private String nomeTabela;
	private String comandoSelect;
	private String nomeColunaChild;

	public AlterarColunasFilhas(String asNomeTabela, String asComandoSelect, String asNomeColunaChild) {
		setNomeTabela(asNomeTabela);
		setComandoSelect(asComandoSelect);
		setNomeColunaChild(asNomeColunaChild);
	}

	public String getComandoSelect() {
		return comandoSelect;
	}

	public void setComandoSelect(String comandoSelect) {
		this.comandoSelect = comandoSelect;
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}

	public String getNomeColunaChild() {
		return nomeColunaChild;
	}


	public void setNomeColunaChild(String nomeColunaChild) {
		this.nomeColunaChild = nomeColunaChild;
	}
}
