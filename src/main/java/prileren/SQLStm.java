/*
 * Runs SQL text on the Conexao's connection and keeps the last Statement and ResultSet in fields,
 * so one instance serves one command at a time: execute, then next and the get methods, then
 * closeStatement. The getters swallow SQLException, print it and return a default value instead.
 * execute also writes the command to the log file in development mode and, on failure, records an
 * SQLErro and ends the process when the error signals no connection.
 */
package prileren;

import Wizard.JFWizardStatus;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.CtrlArquivos;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;

import javax.swing.JOptionPane;

public class SQLStm {
	private ResultSet resultSet;
	private Conexao conexao;
	private Statement statement;
	/**
	 * Update count from the last execute that produced no result set.
	 */
	private long linhasAfetadas;
	private int columnCount;

	public SQLStm(Conexao conexao) {
		setConexao(conexao);
	}

	public void closeStatement() {
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException e) {
			System.out.println("Erro fechando statement: " + e.getMessage());
		}
	}

	/**
	 * Throws NullPointerException if no query has run yet, since resultSet is null until then.
	 */
	public void closeResultSet() {
		try {
			getResultSet().close();
		} catch (SQLException e) {
			System.out.println("Erro fechando statement: " + e.getMessage());
		}
	}

	public boolean execute(String asSql) {
		return execute(asSql, 0, true);
	}

	public boolean execute(String asSql, int aiLinha) {
		return execute(asSql, aiLinha, true);
	}

	public boolean execute(String asSql, boolean abLog) {
		return execute(asSql, 0, abLog);
	}

	/**
	 * Only native error code -100 is acted on: the warning dialog appears just in the two listed
	 * modes, but the message is printed and the JVM exits with status 0 in every mode.
	 */
	public void verificaConexao(SQLException e) {
		if (e.getErrorCode() == -100) {
			String lsErroMensagem = "O Banco de dados não está conectado.";
			if (CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD ||
					CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE)
				JOptionPane.showMessageDialog(JFWizardStatus.id, lsErroMensagem, "Atenção",
						JOptionPane.WARNING_MESSAGE);
			System.out.println(lsErroMensagem);
			System.exit(0);
		}
	}

	public boolean execute(String asSql, int aiLinha, boolean abLog) {
		CtrlArquivos lctrlArquivos = new CtrlArquivos();
		try {
			// A new Statement replaces the field on each call; an earlier one left open is no
			// longer reachable through this object.
			statement = conexao.getConn().createStatement();
			if (statement.execute(asSql)) {
				setResultSet(statement.getResultSet());
				setColumnCount(getResultSet().getMetaData().getColumnCount());
			} else {
				// For updates the statement is closed at once, but resultSet keeps whatever the
				// previous query left there.
				setLinhasAfetadas(statement.getUpdateCount());
				closeStatement();
			}
			// Se modo de desenvolvimento
			if (CtrlPrileRen.id.isModoDesenvolvimento() && abLog) {
				// Grava o comando no arquivo de log
				lctrlArquivos.gravar(PrileRen.getArquivoLog(), asSql + "\r\ngo\r\n");
			}
			return true;
		} catch (SQLException e) {
			// May end the process before anything below runs.
			verificaConexao(e);
			// abLog false skips both error recording and the log file, just as it skips the
			// success log above.
			if (abLog) {
				// Cria o erro sql
				SQLErro sqlErro = new SQLErro();
				sqlErro.setSQLState(e.getSQLState());
				sqlErro.setErrorCode(e.getErrorCode());
				sqlErro.setMessage(e.getMessage());
				sqlErro.setComando(asSql);
				sqlErro.setLinha(aiLinha);
				// Registra o erro
				PrileRen.getCtrlErros().gravaSqlErro(sqlErro);

				if (CtrlPrileRen.id.isModoDesenvolvimento()) {
					// Grava o comando no arquivo de log
					lctrlArquivos.gravar(PrileRen.getArquivoLog(), "%%Erro-> " + asSql + "\r\ngo\r\n");
				}
			}
			// Closed whether or not the error was recorded, so a failed execute leaves no open
			// statement.
			closeStatement();
			return false;
		}
	}

	public boolean next() {
		boolean lbOk = false;
		try {
			lbOk = getResultSet().next();
		} catch (SQLException e) {
			System.out.println("Erro executando next: " + e.getMessage());
		}
		return lbOk;
	}

	/**
	 * A SQL NULL yields null, as getString does; "" comes back only when the read throws an
	 * SQLException.
	 */
	public String getValue(int aiColuna) {
		String lsString = "";
		try {
			lsString = Objects.toString(getResultSet().getObject(aiColuna), null);
		} catch (SQLException e) {
			System.out.println("Erro executando getValue(): " + e.getMessage());
		}
		return lsString;
	}

	public Object getObject(int aiColuna) {
		// A fresh Object is returned on failure, so callers can tell it apart from null, which is
		// SQL NULL.
		Object lsValor = new Object();
		try {
			lsValor = getResultSet().getObject(aiColuna);
		} catch (SQLException e) {
			System.out.println("Erro executando getValue(): " + e.getMessage());
		}
		return lsValor;
	}

	public Object getObject(String asColuna) {
		Object lsValor = new Object();
		try {
			lsValor = getResultSet().getObject(asColuna);
		} catch (SQLException e) {
			System.out.println("Erro executando getObject(), Coluna: "
					+ asColuna + " mensagem: " + e.getMessage());
		}
		return lsValor;
	}
	
	public InputStream getBinaryStream(String asColuna) {
		// null for both SQL NULL and a failed read.
		InputStream is = null;
		try {
			is = getResultSet().getBinaryStream(asColuna);
		} catch (SQLException e) {
			System.out.println("Erro executando getValue(): " + e.getMessage());
		}
		return is;
	}

	public String getString(int aiColuna) {
		// SQL NULL gives null; "" only when the read fails.
		String lsString = "";
		try {
			lsString = getResultSet().getString(aiColuna);
		} catch (SQLException e) {
			System.out.println("Erro executando getString(): " + e.getMessage());
		}
		return lsString;
	}

	public String getString(String asColuna) {
		String lsString = "";
		try {
			lsString = getResultSet().getString(asColuna);
		} catch (SQLException e) {
			System.out.println("Erro executando getString(): " + e.getMessage());
		}
		return lsString;
	}

	public int getInt(String asColuna) {
		// SQL NULL and a failed read both give 0.
		int liValor = 0;
		try {
			liValor = getResultSet().getInt(asColuna);
		} catch (SQLException e) {
			System.out.println("Erro executando getInt(): " + e.getMessage());
		}
		return liValor;
	}

	public int getInt(int aiColuna) {
		int liValor = 0;
		try {
			liValor = getResultSet().getInt(aiColuna);
		} catch (SQLException e) {
			System.out.println("Erro executando getInt(): " + e.getMessage());
		}
		return liValor;
	}

	/**
	 * As with getInt, 0 may be SQL NULL, a failure or a real zero.
	 */
	public long getLong(int aiColuna) {
		long llLong = 0;
		try {
			llLong = getResultSet().getLong(aiColuna);
		} catch (SQLException e) {
			System.out.println("Erro executando getLong(): " + e.getMessage());
		}
		return llLong;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public void setResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public Conexao getConexao() {
		return conexao;
	}

	public void setConexao(Conexao conexao) {
		this.conexao = conexao;
	}

	public long getLinhasAfetadas() {
		return linhasAfetadas;
	}

	public void setLinhasAfetadas(long linhasAfetadas) {
		this.linhasAfetadas = linhasAfetadas;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
}
