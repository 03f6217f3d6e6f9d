/*
 * Builds SQL text for one Tabela from its column list and from tab-split text values, formatting
 * each value as a SQL literal. Binary values are not inlined: formataValor runs statements on the
 * shared connection that create and fill a connection variable, records its name in
 * colunasBinarias and returns that name. reset must therefore run after each built command, to
 * drop those variables.
 */
package prileren;

import java.util.Vector;

public class GerarSql
{

  /**
   * The no-argument constructor leaves both fields null, so setTabela and setColunasBinarias must
   * be called before building commands or formatting binary values.
   */
  public GerarSql(Tabela atabela) {

    setTabela(atabela);
    setColunasBinarias(new Vector<String>());
  }

  public GerarSql()
  {
  }

  /**
   * Drops each variable created by formataValor since the last reset and starts a new list, so the
   * same varbin_ names can be created again for the next row.
   */
  public void reset()
  {
    SQLStm stm = new SQLStm(PrileRen.getConexao());
    for (int i = 0; i < getColunasBinarias().size(); i++) {
      stm.execute("DROP VARIABLE " + getColunasBinarias().get(i));
    }
    setColunasBinarias(new Vector<String>());
  }

  public String getRowCount(String asTabela) {
    // asTabela must be owner and table joined by a dot; it is matched against the catalog's
    // creator name and table name.
    return "select count from sys.systable, sys.sysuserperm where user_id = creator and user_name || '.' || table_name = '" + asTabela + "'";
  }

  public String getEmpresas() {
    return "select codi_emp, nome_emp from bethadba.geempre order by codi_emp";
  }

  public String getCmdMaxColuna(String asTabela, String asColuna) { 
  	return getCmdMaxColuna(asTabela, asColuna, 0); 
  }
  
  /**
   * A limit of zero or below adds no filter; for example ("t", "c", 500) gives "select max(c) from
   * t where c < 500".
   */
  public String getCmdMaxColuna(String asTabela, String asColuna, int aiMenorQue) {
    String lsSQL = "select max(" + asColuna + ") from " + asTabela;
    if (aiMenorQue > 0) {
      lsSQL = lsSQL + " where " + asColuna + " < " + aiMenorQue;
    }
    return lsSQL;
  }

  public String getNewUid()
  {
    return "NEWID()";
  }

  public String getCmdMinColuna(String asTabela, String asColuna) { 
  	return getCmdMinColuna(asTabela, asColuna, 0); 
  }
  
  public String getCmdMinColuna(String asTabela, String asColuna, int aiMaiorQue) {
    String lsSQL = "select min(" + asColuna + ") from " + asTabela;
    if (aiMaiorQue > 0) {
      lsSQL = lsSQL + " where " + asColuna + " > " + aiMaiorQue;
    }
    return lsSQL;
  }

  /**
   * Returns two commands to run in order: declare the integer variable named by the action
   * parameter, then assign the converted value to it.
   */
  public Vector<String> getCmdVariavel(AcaoColuna acaocoluna, String asValor) {
    Vector<String> lvComandos = new Vector<String>();
    lvComandos.add("create variable " + acaocoluna.getAcaoParm() + " integer ");
    lvComandos.add("set " + acaocoluna.getAcaoParm() + " = convert( integer, " + asValor + ")");
    return lvComandos;
  }

  /**
   * Names in column order, joined by commas with no spaces, e.g. "a,b,c".
   */
  public String tabelaListaColunas() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < getTabela().getColunas().size(); i++) {
      if (i > 0) {
        sb.append(",");
      }
      sb.append(getTabela().getColunas().get(i).getNome());
    }
    return sb.toString();
  }

  public String getCmdOrderBy(String cmdSelect) {
    String lsSql = cmdSelect;
    String lsColunas = getTabela().getOrdemExportacao();
    if (!lsColunas.equals("")) {
      lsSql = lsSql + " order by " + lsColunas;
    }
    return lsSql;
  }
	
  public String getCmdWhereFiltroImp(String cmdSelect, String[] aValores, FiltroImportacao aFiltro) {
    String lsWhere = " where ";
    for (int i = 0; i < aFiltro.getColunas().size(); i++) {
      TabelaColuna tabelaColuna = aFiltro.getColunas().get(i);
      String lsColuna = tabelaColuna.getNome();
      // The value is taken at the column's position in the filter's table, not at its position in
      // the filter list.
      int liIndex = aFiltro.getTabela().getIndexColuna(tabelaColuna.getNome());
      
	  if (!lsWhere.equalsIgnoreCase(" where ")) {
		lsWhere = lsWhere + " and ";
	  }
      lsWhere = lsWhere + lsColuna + "=" + formataValor(aValores[liIndex], tabelaColuna);
    }
    return cmdSelect + lsWhere;
  }

/**
 * Only key columns are used, and aValores is indexed by table column position, so it must reach
 * the last key column.
 */
public String getCmdWhere(String cmdSelect, String[] aValores){
  String lsWhere = " where ";
  for(int i=0; i<getTabela().getColunas().size(); i++){
    if(getTabela().getColunas().get(i).isChave()){
      if(!lsWhere.equalsIgnoreCase(" where ")){
        lsWhere +=" and ";
      }
      TabelaColuna tabelaColuna = getTabela().getColunas().get(i);
      String lsColuna = tabelaColuna.getNome();
      lsWhere += lsColuna + "=" + formataValor(aValores[i], tabelaColuna);
    }
  }
  return cmdSelect + lsWhere;
}

/**
 * Has no trailing space; the overload below appends "values(" right after the closing parenthesis.
 */
public String getCmdInsert() {
  StringBuffer sb = new StringBuffer();
  sb.append("insert into ");
  sb.append(getTabela().getFullName());
  sb.append("("+tabelaListaColunas()+")");
  return sb.toString();
}
public String getCmdDelete(){
  StringBuffer sb = new StringBuffer();
  sb.append("delete from ");
  sb.append(getTabela().getFullName());
  return sb.toString();
}

public String getCmdSelect(String asTabela, String[] asColunas) {
  String lsColunas = "";

  String lsSql = "select ";

  for(int i=0; i<asColunas.length; i++){
    if(i>0){
      lsColunas+=", ";
    }
    lsColunas += asColunas[i];
  }
  lsSql += lsColunas + " from " + asTabela;

  return lsSql;
}

public String formataValor(String valor, TabelaColuna coluna) {
	StringBuffer sb = new StringBuffer();
	StringBuffer sbTemp = new StringBuffer();
	SQLStm stm = new SQLStm(PrileRen.getConexao());
	String lsColunaBin = "";

	//Coluna Vazia
	if ("#".equals(valor)) {
		// The text "#" becomes SQL null, and the column action is skipped.
		sb.append("null");

	//Qualquer outro caso
	} else {
		switch (coluna.getTipo()) {
			case java.sql.Types.INTEGER:
			case java.sql.Types.NUMERIC:
				// BigDecimal accepts forms such as "-2.5" or "1e3"; anything it rejects is quoted
				// instead, so "12a" becomes '12a'.
				if (isNumero(valor)) {
					sb.append(valor);
				} else {
					sb.append("'"+escapaTexto(valor)+"'");
				}
		        break;
			case java.sql.Types.BINARY:
				//Coluna Binária (Imagem)
				lsColunaBin = "varbin_" + coluna.getNome();
				stm.execute("CREATE VARIABLE " + lsColunaBin + " LONG BINARY");
				// The value is read as hex text, and each two characters become one \x escape, so
				// "0AFF" appends \x0A\xFF; a final odd character is dropped by the loop bound.
				for(int i=0; i<valor.length()-1; i+=2){
					sbTemp.append("\\x"+escapaTexto(valor.substring(i, i+2)));
					// Each byte adds four characters, so the buffer is appended to the variable
					// about every 256 bytes rather than in one large statement.
					if(sbTemp.length()>= 1024){
						stm.execute("set " + lsColunaBin + "=" + lsColunaBin + "||'" + sbTemp.toString()+"'");
						sbTemp = new StringBuffer();
					}
				}
				if(sbTemp.length()>0){
					stm.execute("set " + lsColunaBin + "=" + lsColunaBin + "||'" + sbTemp.toString()+"'");
				}
				
				getColunasBinarias().add(lsColunaBin);
				sb.append(lsColunaBin);
		        break;
		        
			default:
				//Coluna Normal (String, DateTime, etc)
				sb.append("'"+escapaTexto(valor)+"'");
		        break;
		}
		
		//Processa ação
		AcaoColuna acao = coluna.getAcao(); 
		// The action receives the already formatted text, quotes included, or the variable name
		// for binary columns.
		if (acao != null) {
			sb = acao.executar(sb.toString(), coluna);
		}
	}
	return sb.toString();
}

/**
 * Doubles single quotes, so O'Brien becomes O''Brien inside the quoted literal.
 */
private static String escapaTexto(String valor) {
	return valor.replace("'", "''");
}

private static boolean isNumero(String valor) {
	try {
		new java.math.BigDecimal(valor);
		return true;
	} catch (NumberFormatException e) {
		return false;
	}
}


/**
 * Values beyond the end of valor are treated as empty text. An empty result tells the caller to
 * skip the row; it happens when a key column with an action holds "0".
 */
public String getCmdInsert(String cmdInsert, String[] valor) {
	  StringBuffer sb = new StringBuffer();
	  String CodiEmpUsConfEmpresa = "";
	  sb.append(cmdInsert);
	  sb.append("values(");
	  for(int i=0; i<getTabela().getColunas().size(); i++){
	    boolean lbChave = getTabela().getColunas().get(i).isChave();
	    if(i>0){ sb.append(","); }
	    String lsValor = "";
	    if(i<valor.length){ lsValor = valor[i]; }
	   
	    //Se for chave estrangeira tem que ter algo escrito, senão esquece
	  	if (lbChave && lsValor.equalsIgnoreCase("0") && getTabela().getColunas().get(i).getAcao() != null) {
	  		return "";
	  	}
	  	sb.append(formataValor(lsValor, getTabela().getColunas().get(i)));
	  	
         //Tratativa especial para import
		 if ((getTabela().getFullName().toLowerCase().equals("bethadba.geempre")) &&
		   (getTabela().getColunas().get(i).getNome().equals("codi_emp"))) {			 
			   // For the geempre table, the formatted codi_emp is kept so that a second statement
			   // can be appended after the insert.
			   CodiEmpUsConfEmpresa = formataValor(lsValor, getTabela().getColunas().get(i));
		 }
	  }
	  sb.append(");");
	  
	  //Tratativa especial para import
	  if (!CodiEmpUsConfEmpresa.isEmpty()) {
		  sb.append(getSqlInsertUsConfEmpresa(CodiEmpUsConfEmpresa));
	  }
	  
	  return sb.toString();
	}

  public Tabela getTabela() {
    return tabela;
  }

  public void setTabela(Tabela tabela) {
    this.tabela = tabela;
  }
  
  private Tabela tabela;

  public Vector<String> getColunasBinarias() {
	    return colunasBinarias;
	  }

  public void setColunasBinarias(Vector<String> colunasBinarias) {
	    this.colunasBinarias = colunasBinarias;
	  }
  
  private Vector<String> colunasBinarias;
  
  /**
   * CodiEmp is already a formatted literal. When no tipo 3 row exists for this company, the
   * statement copies each distinct i_confusuario of the tipo 3 rows to the company, with empty
   * i_usuario and modulos.
   */
  private String getSqlInsertUsConfEmpresa(String CodiEmp){
	  StringBuilder sb = new StringBuilder();
	  sb.append(" CASE");
	  sb.append(" WHEN NOT EXISTS(SELECT I_EMPRESA FROM bethadba.usConfEmpresas AS A WHERE A.TIPO = 3 AND A.i_empresa = ").append(CodiEmp).append(") THEN ");
	  sb.append(" INSERT INTO bethadba.usConfEmpresas (i_usuario,i_empresa,i_confusuario,tipo,modulos)");
	  sb.append(" (SELECT DISTINCT '',").append(CodiEmp).append(", B.i_confusuario, 3, '' FROM bethadba.usConfEmpresas AS B WHERE B.TIPO = 3)");
	  sb.append(" END;");
	  return sb.toString();
  }
}
