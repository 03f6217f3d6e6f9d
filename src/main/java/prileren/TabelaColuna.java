package prileren;

import dominio.utilitarios.XMLFormatacao;

/**
 * <p>
 * Title: PrileRen
 * </p>
 * <p>
 * Description: Classe que contem os dados necessários para identificar uma
 * coluna na tabela
 * </p>
 *
 */

public class TabelaColuna
{
	/**
	 * Primary-key flag; getXML writes it as the chave attribute.
	 */
	private boolean chave;
	private boolean permiteNulo;
	private int numDecimais;
	private int numInteriros;
	private int tipo;
	private String nome;
	private String descrTipo;
	// prefixo de sequenciador - tabela no nome da coluna (Ex.: emitente.clavesq)
	private String descrNome = "";
	/**
	 * Null means no action; getXML then writes an empty acao value instead of null.
	 */
	private AcaoColuna acao = null;
	/**
	 * Back-reference to the owning table; it stays null until setTabelaPertence is called.
	 */
	private Tabela tabelaPertence;
	// indica se a coluna está compactada.
	private boolean compressed = false;

	public boolean isChave()
	{
		return chave;
	}

	public void setChave(boolean chave)
	{
		this.chave = chave;
	}

	public boolean isPermiteNulo()
	{
		return permiteNulo;
	}

	public void setPermiteNulo(boolean permiteNulo)
	{
		this.permiteNulo = permiteNulo;
	}

	public int getNumDecimais()
	{
		return numDecimais;
	}

	public void setNumDecimais(int numDecimais)
	{
		this.numDecimais = numDecimais;
	}

	public int getNumInteriros()
	{
		return numInteriros;
	}

	public void setNumInteriros(int numInteriros)
	{
		this.numInteriros = numInteriros;
	}

	public int getTipo()
	{
		return tipo;
	}

	public void setTipo(int tipo)
	{
		this.tipo = tipo;
	}

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public boolean getCompressed()
	{
		return compressed;
	}

	public void setCompressed(boolean compressed)
	{
		this.compressed = compressed;
	}

	public void setTabelaPertence(Tabela tabelaPertence)
	{
		this.tabelaPertence = tabelaPertence;
	}

	public Tabela getTabelaPertence()
	{
		return tabelaPertence;
	}

	@Override
	public String toString()
	{
		// One tab-separated line in the order nome, descrTipo, tipo, chave, nulo, tam, decs,
		// compressed; a null nome or descrTipo prints as "null".
		return getNome() + "\t" + getDescrTipo() + "\t" + getTipo() + "\t"
				+ isChave() + "\t" + isPermiteNulo() + "\t" + getNumInteriros()
				+ "\t" + getNumDecimais() + "\t" + getCompressed();
	}

	public String getXML(int numIdent)
	{
		// XML
		// <coluna nome=\"\" dtipo=\"\" tipo=\"\" tam=\"\" decs=\"\" chave=\"\"
		// nulo=\"\" acao=\"\" compressed=\"\"/>
		StringBuffer sb = new StringBuffer("");
		// Stays empty when no AcaoColuna is set, so the acao attribute never receives null.
		String lsAcao = new String("");
		if (getAcao() != null)
			lsAcao = String.valueOf(getAcao().toString());
		// Attribute names differ from field names: tam holds numInteriros and nulo holds
		// permiteNulo. For example, 10 integer and 2 decimal digits give tam 10 and decs 2.
		// descrTipo goes through String.valueOf, so null becomes the text "null", while nome is
		// passed as is.
		String[][] lsAtrib = { { "nome", getNome() },
				{ "dtipo", String.valueOf(getDescrTipo()) },
				{ "tipo", String.valueOf(getTipo()) },
				{ "tam", String.valueOf(getNumInteriros()) },
				{ "decs", String.valueOf(getNumDecimais()) },
				{ "chave", String.valueOf(isChave()) },
				{ "nulo", String.valueOf(isPermiteNulo()) },
				{ "acao", lsAcao },
				{ "compressed", String.valueOf(getCompressed()) } };
		String atributos = XMLFormatacao.getTagAtt(lsAtrib);
		sb.append(XMLFormatacao.formataTagValue(numIdent, "coluna", atributos,
				null));
		return sb.toString();
	}

	/**
	 * @return Returns the descrTipo.
	 */
	public String getDescrTipo()
	{
		return descrTipo;
	}

	/**
	 * @param descrTipo
	 *            The descrTipo to set.
	 */
	public void setDescrTipo(String descrTipo)
	{
		this.descrTipo = descrTipo;
	}

	public AcaoColuna getAcao()
	{
		return acao;
	}

	public void setAcao(AcaoColuna acao)
	{
		this.acao = acao;
	}

	/**
	 * @return Returns the descrNome.
	 */
	public String getDescrNome()
	{
		return descrNome;
	}

	/**
	 * @param descrNome
	 *            The descrNome to set.
	 */
	public void setDescrNome(String descrNome)
	{
		this.descrNome = descrNome;
	}
}
