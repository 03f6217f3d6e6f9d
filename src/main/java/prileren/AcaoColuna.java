/*
 * Builds the SQL text for one column value according to an action code. The value can get an
 * offset added, be replaced through a lookup table, or be replaced by a generated max+1 key or new
 * GUID. A generated key gives way to a child-column select when the owning table defines one.
 * codigos holds arrays of old value, new value and an import flag, which the lookup methods search
 * in order. ajustaAcao runs SQL in advance for the sum action only.
 */
package prileren;

import dominio.database.Conexao;

import java.util.Vector;

public class AcaoColuna {

	/**
	 * Starts at 0, which matches no case in executar or ajustaAcao, so both do nothing for it.
	 */
	private int acao;
	private String acaoParm;
	private String tabela;
	private String coluna;
	private String tabelaDependente;
	/**
	 * Each entry holds the old value at index 0 and the new value at index 1. importaRegistro also
	 * reads index 2, so entries it may see need three elements.
	 */
	private Vector<String[]> codigos;
	public static final int ACAO_SOMAR = 1;
	public static final int ACAO_SUBSTITUIR = 2;
	public static final int ACAO_MAX = 3;
	public static final int ACAO_NEW_GUID = 4;

	public AcaoColuna() {
		setCodigos(new Vector<String[]>());
		setAcao(0);
		setAcaoParm(new String());
	}

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getAcaoParm() {
		return acaoParm;
	}

	public void setAcaoParm(String acaoParm) {
		this.acaoParm = acaoParm;
	}

	public Vector<String[]> getCodigos() {
		return codigos;
	}

	public void setCodigos(Vector<String[]> codigos) {
		this.codigos = codigos;
	}

	public String getTabela() {
		return tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public String getColuna() {
		return coluna;
	}

	public void setColuna(String coluna) {
		this.coluna = coluna;
	}

	public String getTabelaDependente() {
		return tabelaDependente;
	}

	public void setTabelaDependente(String tabelaDependente) {
		this.tabelaDependente = tabelaDependente;
	}

	/**
	 * For example, table t, column c, action 2 and one entry {"1","10"} produce
	 * "t.c(Acao:2)(1:10)".
	 */
	public String toString() {
		StringBuilder strCodigos = new StringBuilder
				(	""  );
		
		for (int i = 0; i < getCodigos().size(); i++) {			
			String[] valores = (getCodigos().get(i));
			strCodigos.append("(");
			strCodigos.append(valores[0]);
			strCodigos.append(":");
			strCodigos.append(valores[1]);
			strCodigos.append(")");
		}
		
		return getTabela() + "." + getColuna() + "(Acao:" + getAcao() + ")" + strCodigos.toString();
	}
	
	/**
	 * A linear search where the first match wins, so any later duplicates of an old value are
	 * ignored. Returns null when nothing matches.
	 */
	public String findNewValueFromOldValue(String oldValue) {
		String lsNewValue = null;
		Vector<String[]> lista = this.getCodigos();
		
		for (int i=0; i<lista.size(); i++) {
			String[] codigos = lista.get(i);
			
			if (codigos[0].equals(oldValue)) {
				lsNewValue = codigos[1];
				break;
			}
		}
		
		return lsNewValue;
	}
	
	/**
	 * An unlisted value is imported (true). A listed one is imported only when its flag is "N" in
	 * any case, so {"5","9","S"} makes "5" return false.
	 */
	public boolean importaRegistro(String oldValue) {
		boolean lbRetorno = true;
		Vector<String[]> lista = this.getCodigos();
		
		for (int i=0; i<lista.size(); i++) {
			String[] codigos = lista.get(i);
			
			if (codigos[0].equals(oldValue)) {
				lbRetorno = codigos[2].equalsIgnoreCase("N");
				break;
			}
		}
		
		return lbRetorno;
	}

	/**
	 * SOMAR yields text, not a computed number: valor "10" with parameter "100" gives "10+100".
	 * SUBSTITUIR falls back to the original value when no mapping exists. An unknown action
	 * returns an empty buffer.
	 */
	public StringBuffer executar( String valor, TabelaColuna coluna) {
		StringBuffer sb = new StringBuffer();
		String lsVerificarColunasFilhas = "";

		switch ( this.getAcao() ) {
			case AcaoColuna.ACAO_SOMAR:
				sb.append ( valor );
				sb.append ( "+" );
				sb.append ( this.getAcaoParm() );
				break;
			case AcaoColuna.ACAO_SUBSTITUIR:
				String lsNewValor;

				lsNewValor = this.findNewValueFromOldValue(valor);
				if (lsNewValor != null){
					sb.append(lsNewValor);
				}
				else {
					sb.append(valor);
				}
				break;
			case AcaoColuna.ACAO_MAX:
				lsVerificarColunasFilhas = this.verificaAlterarColunasFilhas(coluna);
				// An empty string means the table has no child-column select for this column, so a
				// generated key is used instead.
				if(! lsVerificarColunasFilhas.equals("")) {
					// Every literal {chave} in the select is replaced by the incoming value.
					lsVerificarColunasFilhas = lsVerificarColunasFilhas.replace("{chave}", valor);
					sb.append("(").append(lsVerificarColunasFilhas).append(")");
				} else {
					sb.append ( "((" ).append ( new GerarSql().getCmdMaxColuna ( this.getTabela (), this.getColuna () ) ).append ( ") + 1)" );
				}
				break;
			case ACAO_NEW_GUID:
				lsVerificarColunasFilhas = this.verificaAlterarColunasFilhas(coluna);
				if(! lsVerificarColunasFilhas.equals("")) {
					lsVerificarColunasFilhas = lsVerificarColunasFilhas.replace("{chave}", valor);
					sb.append("(").append(lsVerificarColunasFilhas).append(")");
				} else {
					sb.append ( new GerarSql().getNewUid() );
				}				
				break;
                }
		return sb;
	}

	/**
	 * Only SOMAR does any work. It reads the column's current maximum, treating null as "0",
	 * closes that statement, then runs the two commands built from it. The return value is always
	 * 1.
	 */
	public int ajustaAcao(Conexao conexao) {
		GerarSql gerarsql = new GerarSql();
		SQLStm sqlstm = new SQLStm(conexao);
		String lsValor;

		switch ( this.getAcao() ) {
			case AcaoColuna.ACAO_SOMAR:
				if(sqlstm.execute(gerarsql.getCmdMaxColuna ( this.getTabela (), this.getColuna () ),false)) {
					sqlstm.next();
					lsValor = sqlstm.getString(1);

					if (lsValor == null) {
						lsValor = "0";
					}

					sqlstm.closeStatement();
					
					sqlstm.execute (gerarsql.getCmdVariavel(this, lsValor).get(0));
					sqlstm.execute (gerarsql.getCmdVariavel(this, lsValor).get(1));
				}
				break;
		}
		return 1;
	}
		
	/**
	 * Compares the column name with each child-column name ignoring case, and returns the first
	 * matching select, or an empty string when none match.
	 */
	public String verificaAlterarColunasFilhas(TabelaColuna coluna) {
		String lsRetorno = "";
		Vector<AlterarColunasFilhas> listaAlterarColunasFilhas = coluna.getTabelaPertence().getAlterarColunasFilhas();
		
		for(int i = 0; i < listaAlterarColunasFilhas.size(); i++) {
			AlterarColunasFilhas alterarColunasFilhas = listaAlterarColunasFilhas.get(i);
			if(alterarColunasFilhas.getNomeColunaChild().toLowerCase().equals(coluna.getNome().toLowerCase())) {
				lsRetorno = alterarColunasFilhas.getComandoSelect();
				break;
			}
		}

		return lsRetorno;
	}
}
