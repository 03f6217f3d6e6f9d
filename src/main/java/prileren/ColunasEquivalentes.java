/*
 * Holds a table, a column name and a list of related entries. Each entry is an array with a table
 * full name at index 0 and a column name at index 1.
 */
package prileren;

import java.util.Vector;

public class ColunasEquivalentes
{
	private Vector<String[]> relacionadas;
	private Tabela tabela;
	private String coluna;



	public ColunasEquivalentes()
	{
		setRelacionadas(new Vector<String[]>());
	}

	public Vector<String[]> getRelacionadas()
	{
		return relacionadas;
	}

	public void setRelacionadas(Vector<String[]> relacionadas)
	{
		this.relacionadas = relacionadas;
	}

	public Tabela getTabela()
	{
		return tabela;
	}

	public void setTabela(Tabela tabela)
	{
		this.tabela = tabela;
	}

	public String getColuna()
	{
		return coluna;
	}

	public void setColuna(String coluna)
	{
		this.coluna = coluna;
	}

	/**
	 * The parameter shadows the field. Returns the column names of entries whose table name
	 * matches tabela.getFullName() ignoring case, or an empty vector when none match.
	 */
	public Vector<String> getAcaoColuna(Tabela tabela)
	{
		Vector<String> colunas = new Vector<String>();

		for (int i = 0; i < this.getRelacionadas().size(); i++)
		{
			String[] dadosRelac = this.getRelacionadas().get(i);

			if (tabela.getFullName().equalsIgnoreCase(dadosRelac[0]))
			{
				colunas.add(dadosRelac[1]);
			}
		}
		return colunas;
	}	
}
