package prileren;

import java.util.Vector;

/**
 * The columns not to export of one table: nome is "criador.tabela", colunas holds the column
 * names in lower case.
 */
public class DadosColunasNaoExportar
{
	private String nome;
	private Vector<String> colunas;

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public Vector<String> getColunas()
	{
		return colunas;
	}

	public void setColunas(Vector<String> colunas)
	{
		this.colunas = colunas;
	}
}
