package prileren;

/**
 * One possible foreign key of a ColunaComFkVariavel: the code that selects it and the table and
 * column it points to.
 */
public class FkVariavel
{
	private String codigo;
	private Tabela tabela;
	private TabelaColuna coluna;

	public String getCodigo()
	{
		return codigo;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	public Tabela getTabela()
	{
		return tabela;
	}

	public void setTabela(Tabela tabela)
	{
		this.tabela = tabela;
	}

	public TabelaColuna getColuna()
	{
		return coluna;
	}

	public void setColuna(TabelaColuna coluna)
	{
		this.coluna = coluna;
	}
}
