/*
 * Stand-in (S1) for the SQL dialect of the SQL Anywhere server: rewrites, for H2 in MSSQLServer mode,
 * only the forms the program sends that H2 does not take (no general parser):
 * - create variable v type / set v = ... / drop variable v, and later bare uses of v, as H2's @v
 *   (a binary variable starts as X'' and takes its string chunks as hex);
 * - the escapes \xHH, \n and \\ inside string literals, which SQL Anywhere decodes;
 * - "CASE WHEN NOT EXISTS(q) THEN INSERT INTO t (cols) (SELECT ...) END" (GerarSql) as
 *   "INSERT INTO t (cols) SELECT ... AND NOT EXISTS(q)";
 * - "alias = expr" and count() in a select list (RelatorioConferencia) as "expr AS alias", count(*).
 * One instance per connection, since variables belong to the connection.
 */
package sqlanywhere;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Reescrita {
	private static final Pattern CREATE_VARIABLE = Pattern.compile("(?is)\\s*create\\s+variable\\s+(\\w+)\\s+(.*?)\\s*;?\\s*");
	private static final Pattern DROP_VARIABLE = Pattern.compile("(?is)\\s*drop\\s+variable\\s+(\\w+)\\s*;?\\s*");
	private static final Pattern SET_VARIABLE = Pattern.compile("(?is)\\s*set\\s+(\\w+)\\s*=(.*)");
	private static final Pattern SELECT = Pattern.compile("(?is)\\s*select\\s+");
	private static final Pattern FROM = Pattern.compile("(?i)from\\b");
	private static final Pattern ALIAS = Pattern.compile("(?s)\\s*([A-Za-z_]\\w*)\\s*=(.*)");
	private static final Pattern COUNT = Pattern.compile("(?i)\\bcount\\s*\\(\\s*\\)");
	private static final Pattern CASE_NOT_EXISTS = Pattern.compile("(?i)\\bCASE\\s+WHEN\\s+NOT\\s+EXISTS\\s*\\(");
	private static final Pattern THEN_INSERT = Pattern.compile("(?i)\\s*THEN\\s+(INSERT\\s+INTO\\s+[\\w.]+\\s*\\([^()]*\\))\\s*\\(");
	private static final Pattern END = Pattern.compile("(?i)\\s*END\\b");

	/** Variables of the connection, lower case, true when binary. */
	private final Map<String, Boolean> variaveis = new HashMap<>();

	String reescreve(String sql) {
		Matcher m = CREATE_VARIABLE.matcher(sql);
		if (m.matches()) {
			boolean lbBinaria = m.group(2).toLowerCase().contains("binary");
			variaveis.put(m.group(1).toLowerCase(), lbBinaria);
			return "SET @" + m.group(1).toLowerCase() + " = " + (lbBinaria ? "X''" : "NULL");
		}
		m = DROP_VARIABLE.matcher(sql);
		if (m.matches()) {
			variaveis.remove(m.group(1).toLowerCase());
			return "SET @" + m.group(1).toLowerCase() + " = NULL";
		}
		boolean lbBinaria = false;
		m = SET_VARIABLE.matcher(sql);
		if (m.matches() && variaveis.containsKey(m.group(1).toLowerCase())) {
			lbBinaria = variaveis.get(m.group(1).toLowerCase());
			sql = "SET @" + m.group(1).toLowerCase() + " =" + m.group(2);
		}
		if (sql.indexOf('\'') >= 0 || !variaveis.isEmpty()) {
			sql = varre(sql, lbBinaria);
		}
		if (SELECT.matcher(sql).lookingAt()) {
			sql = listaSelect(COUNT.matcher(sql).replaceAll("count(*)"));
		}
		return caseNotExists(sql);
	}

	/** Decodes the escapes of the string literals (as hex X'..' when binary) and turns bare variables into @v. */
	private String varre(String sql, boolean abBinaria) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			int j = pula(sql, i);
			if (c == '\'') {
				String lsTexto = decodifica(sql.substring(i + 1, j - 1).replace("''", "'"));
				if (abBinaria) {
					sb.append("X'");
					for (char b : lsTexto.toCharArray()) {
						sb.append(String.format("%02x", b & 0xff));
					}
					sb.append("'");
				} else {
					sb.append('\'').append(lsTexto.replace("'", "''")).append('\'');
				}
			} else if (Character.isJavaIdentifierStart(c) && c != '$') {
				while (j < sql.length() && Character.isJavaIdentifierPart(sql.charAt(j))) {
					j++;
				}
				String lsPalavra = sql.substring(i, j);
				char lcAntes = i > 0 ? sql.charAt(i - 1) : ' ';
				if (lcAntes != '.' && lcAntes != '@' && variaveis.containsKey(lsPalavra.toLowerCase())) {
					sb.append('@').append(lsPalavra.toLowerCase());
				} else {
					sb.append(lsPalavra);
				}
			} else {
				sb.append(sql, i, j);
			}
			i = j;
		}
		return sb.toString();
	}

	/** The escapes SQL Anywhere reads in a string: \xHH, \n and \\; any other backslash stays. */
	private static String decodifica(String texto) {
		if (texto.indexOf('\\') < 0) {
			return texto;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (c == '\\' && i + 3 < texto.length() && (texto.charAt(i + 1) == 'x' || texto.charAt(i + 1) == 'X')
					&& isHex(texto.charAt(i + 2)) && isHex(texto.charAt(i + 3))) {
				sb.append((char) Integer.parseInt(texto.substring(i + 2, i + 4), 16));
				i += 3;
			} else if (c == '\\' && i + 1 < texto.length() && texto.charAt(i + 1) == 'n') {
				sb.append('\n');
				i++;
			} else if (c == '\\' && i + 1 < texto.length() && texto.charAt(i + 1) == '\\') {
				sb.append('\\');
				i++;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/** Index just after the literal, quoted name or comment starting at i, else i + 1. */
	private static int pula(String sql, int i) {
		char c = sql.charAt(i);
		int j;
		if (c == '\'') {
			j = i + 1;
			while (j < sql.length() && (sql.charAt(j) != '\'' || (j + 1 < sql.length() && sql.charAt(j + 1) == '\''))) {
				j += sql.charAt(j) == '\'' ? 2 : 1;
			}
			return Math.min(j + 1, sql.length());
		} else if (c == '"' || c == '[') {
			j = sql.indexOf(c == '"' ? '"' : ']', i + 1);
		} else if (sql.startsWith("--", i)) {
			j = sql.indexOf('\n', i);
		} else if (sql.startsWith("/*", i)) {
			j = sql.indexOf("*/", i);
			j = j < 0 ? j : j + 1;
		} else {
			return i + 1;
		}
		return j < 0 ? sql.length() : j + 1;
	}

	/** Index of the parenthesis closing the one at i, or -1. */
	private static int fecha(String sql, int i) {
		int liNivel = 0;
		for (int j = i; j < sql.length(); j = pula(sql, j)) {
			if (sql.charAt(j) == '(') {
				liNivel++;
			} else if (sql.charAt(j) == ')' && --liNivel == 0) {
				return j;
			}
		}
		return -1;
	}

	/** "alias = expr" items of the select list (up to the first FROM outside parentheses) as "expr AS alias". */
	private static String listaSelect(String sql) {
		Matcher m = SELECT.matcher(sql);
		m.lookingAt();
		List<String> itens = new ArrayList<>();
		int liNivel = 0, liInicio = m.end(), j = liInicio;
		while (j < sql.length()) {
			char c = sql.charAt(j);
			if (c == '(') {
				liNivel++;
			} else if (c == ')') {
				liNivel--;
			} else if (liNivel == 0 && c == ',') {
				itens.add(sql.substring(liInicio, j));
				liInicio = j + 1;
			} else if (liNivel == 0 && !Character.isJavaIdentifierPart(sql.charAt(j - 1))
					&& FROM.matcher(sql).region(j, sql.length()).lookingAt()) {
				break;
			}
			j = pula(sql, j);
		}
		itens.add(sql.substring(liInicio, j));
		boolean lbMudou = false;
		for (int i = 0; i < itens.size(); i++) {
			Matcher a = ALIAS.matcher(itens.get(i));
			if (a.matches() && !a.group(2).startsWith("=")) {
				itens.set(i, " " + a.group(2).trim() + " AS " + a.group(1) + " ");
				lbMudou = true;
			}
		}
		return lbMudou ? sql.substring(0, m.end()) + String.join(",", itens) + sql.substring(j) : sql;
	}

	/** "CASE WHEN NOT EXISTS(q) THEN INSERT INTO t (cols) (SELECT ...) END" as "INSERT INTO t (cols) SELECT ... AND NOT EXISTS(q)". */
	private static String caseNotExists(String sql) {
		Matcher m = CASE_NOT_EXISTS.matcher(sql);
		if (!m.find()) {
			return sql;
		}
		int liFimQ = fecha(sql, m.end() - 1);
		Matcher t = THEN_INSERT.matcher(sql).region(liFimQ + 1, sql.length());
		if (liFimQ < 0 || !t.lookingAt()) {
			return sql;
		}
		int liFimSelect = fecha(sql, t.end() - 1);
		Matcher e = END.matcher(sql).region(liFimSelect + 1, sql.length());
		if (liFimSelect < 0 || !e.lookingAt()) {
			return sql;
		}
		return sql.substring(0, m.start()) + t.group(1) + " " + sql.substring(t.end(), liFimSelect)
				+ " AND NOT EXISTS(" + sql.substring(m.end(), liFimQ) + ")" + sql.substring(e.end());
	}
}
