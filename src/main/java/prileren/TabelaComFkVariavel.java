package prileren;

import java.util.Vector;

/**
 * Pairs a Tabela with a list of ColunaComFkVariavel; both stay null until set.
 */
public class TabelaComFkVariavel
{
	private Tabela tabela;
	private Vector<ColunaComFkVariavel> listaColunas;

	/**
	 * @return Returns the tabela.
	 */
	public Tabela getTabela()
	{
		return tabela;
	}

	/**
	 * @param tabela
	 *            The tabela to set.
	 */
	public void setTabela(Tabela tabela)
	{
		this.tabela = tabela;
	}

	/**
	 * @return Returns the listaColunas.
	 */
	public Vector<ColunaComFkVariavel> getListaColunas()
	{
		// Returns the stored Vector itself, so caller changes alter this object's list.
		return listaColunas;
	}

	/**
	 * @param listaColunas
	 *            The listaColunas to set.
	 */
	public void setListaColunas(Vector<ColunaComFkVariavel> listaColunas)
	{
		this.listaColunas = listaColunas;
	}
}
