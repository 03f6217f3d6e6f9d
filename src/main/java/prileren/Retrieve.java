/*
 * Reads schema metadata from the catalog tables through the Conexao's JDBC connection: the base
 * tables of one creator, the columns of a given table in column order, and foreign keys. Column
 * loading consults an exclusion list read from the rules file by carregaColunasNaoExportar, so
 * that method is called first; until then the list is null and no column is excluded. Column and
 * table loading return null on SQL failure, while foreign key loading returns whatever rows it
 * read before failing.
 */
package prileren;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

public class Retrieve {
	private Conexao conexao;
	/**
	 * Set only by carregaColunasNaoExportar; stays null if that was never called or if loading
	 * threw.
	 */
	private Vector<DadosColunasNaoExportar> iListaDadosColunasNaoExportar;

	public Retrieve(Conexao conexao) {
		setConexao(conexao);
	}

	/**
	 * Columns come from the catalog joined by creator and table name; names listed as not exported
	 * for this creator.name are skipped, so the result can be shorter than the table.
	 */
	public Vector<TabelaColuna> loadTabelaColuna(Tabela tabela) {
		Vector<TabelaColuna> tabelaColuna = new Vector<>();

		// Lista as colunas da table passada
		try (PreparedStatement stm = getConexao().getConn().prepareStatement(""
					+ "select cols.cname as cname, cols.coltype as coltype, cols.nulls as nulls, "
					+ "cols.length as length, cols.syslength as syslength, cols.in_primary_key as in_primary_key, "
					+ "tabcol.[compressed] as compress "
					+ "from sys.sysuserperm as usu " + "inner join sys.systable as tabs "
					+ "on (usu.user_id = tabs.creator) "
					+ "inner join sys.systabcol as tabcol on (tabcol.table_id = tabs.table_id) "
					+ "inner join sys.syscolumns as cols on (cols.creator = usu.user_name "
					+ "and cols.cname = tabcol.column_name "
					+ "and cols.tname = tabs.table_name) " + "where usu.user_name = ? "
					+ "and tabs.table_name = ? " + "order by cols.colno ")) {
			stm.setString(1, tabela.getCriator());
			stm.setString(2, tabela.getName());

			// The ResultSet is not closed explicitly; closing the statement at the end of the try
			// closes it.
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				TabelaColuna lColuna = new TabelaColuna();
				String lNomeColuna = rs.getString("cname");
				if (!isColunaNaoExportar(tabela.getCriator() + "." + tabela.getName(), lNomeColuna)) {
					lColuna.setNome(lNomeColuna);
					lColuna.setDescrTipo(rs.getString("coltype"));
					lColuna.setTipo(TipoDeDados.codigoByNome(lColuna.getDescrTipo()));
					// A length that isn't numeric throws NumberFormatException, which the
					// SQLException catch below does not handle.
					lColuna.setNumInteriros(Integer.parseInt(rs.getString("length")));
					lColuna.setNumDecimais(Integer.parseInt(rs.getString("syslength")));
					// Comparing from the literal makes a SQL NULL count as false rather than
					// throwing.
					lColuna.setChave("Y".equalsIgnoreCase(rs.getString("in_primary_key")));
					lColuna.setPermiteNulo("Y".equalsIgnoreCase(rs.getString("nulls")));
					lColuna.setCompressed(rs.getBoolean("compress"));

					tabelaColuna.addElement(lColuna);
				}
			}
		} catch (SQLException e) {
			System.out.println("Erro obtendo dados das colunas");
			e.printStackTrace();
			// null, not an empty vector, tells the caller the query failed.
			tabelaColuna = null;
		}
		return tabelaColuna;
	}

	/**
	 * Only tables whose type is 'base' are listed, in table_id order; null on SQL failure.
	 */
	public Vector<Tabela> loadTabela(String creator) {
		Vector<Tabela> tabela = new Vector<>();

		// Lista as tabelas base do criador informado
		try (PreparedStatement stm = getConexao().getConn().prepareStatement(
					" SELECT user_name, table_name " + " from systable, sysuserperm "
						+ " where user_id=creator and "
						+ " user_name = ? "
						+ " and table_type = 'base' "
						+ " order by table_id ")) {
			stm.setString(1, creator);

			ResultSet rs = stm.executeQuery();

			while (rs.next()) {
				Tabela lTabela = new Tabela(rs.getString("user_name"), rs.getString("table_name"));
				tabela.addElement(lTabela);
			}
		} catch (SQLException e) {
			System.out.println("Erro obtendo dados das tabelas");
			e.printStackTrace();
			tabela = null;
		}
		return tabela;
	}

	public Vector<ForeignKey> loadForeignKeys() {
		Vector<ForeignKey> vForeignKey = new Vector<>();
		// Names are lowercased in the query, as Tabela lowercases too; rows are ordered by parent
		// creator and table, then child. The creator filter is a fixed literal.
		String lsSql = "select lower(foreign_creator ), lower(foreign_tname), "
				+ "       lower(primary_creator ), lower(primary_tname), "
				+ "       role, columns "
				+ "  from sys.sysforeignkeys"
				+ " where foreign_creator = '" + "bethadba" + "'" + " order by 3,4,1,2";
		try (Statement stm = getConexao().getConn().createStatement()) {
			ResultSet rs = stm.executeQuery(lsSql);

			while (rs.next()) {
				Tabela lTabelaChild = new Tabela(rs.getString(1), rs.getString(2));
				Tabela lTabelaParent = new Tabela(rs.getString(3), rs.getString(4));

				ForeignKey lForeignKey = new ForeignKey();
				lForeignKey.setChildTable(lTabelaChild);
				lForeignKey.setParentTable(lTabelaParent);
				lForeignKey.setNome(rs.getString(5));
				// The whole columns value goes to addColumns as one string.
				lForeignKey.addColumns(rs.getString(6));
				vForeignKey.addElement(lForeignKey);
			}
		} catch (Exception e) {
			System.out.print(e);
		}
		return vForeignKey;
	}

	public Conexao getConexao() {
		return conexao;
	}

	public void setConexao(Conexao conexao) {
		this.conexao = conexao;
	}

	public void carregaColunasNaoExportar() {
		RetrieveXML lRetrieveXML = new RetrieveXML();
		try {
			iListaDadosColunasNaoExportar = lRetrieveXML
					.carregarColunasNaoExportar(CtrlPrileRen.id.getArquivoRegras());
		} catch (Exception ex) {
			System.out.println("carregaColunasNaoExportar -> " + ex.getMessage());
		}
	}

	/**
	 * The last list entry whose name matches aTabela decides, and the column is compared in
	 * lowercase, so listed names must be lowercase to match. If the list is null the
	 * NullPointerException is caught and the column is kept.
	 */
	private Boolean isColunaNaoExportar(String aTabela, String aColuna) {
		Boolean lRetorno = false;
		try {
			Iterator<DadosColunasNaoExportar> lIteratorColunasNaoExportar = iListaDadosColunasNaoExportar.iterator();
			while (lIteratorColunasNaoExportar.hasNext()) {
				DadosColunasNaoExportar lDadosColunasNaoExportar = lIteratorColunasNaoExportar.next();
				if (lDadosColunasNaoExportar.getNome().equalsIgnoreCase(aTabela)) {
					lRetorno = lDadosColunasNaoExportar.getColunas().contains(aColuna.toLowerCase());
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return lRetorno;
	}
}
