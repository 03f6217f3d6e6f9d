package prileren;

import dominio.utilitarios.CtrlArquivos;

import java.util.Vector;

/**
 * Classe de controle de erros do PrileRen.
 */
public class CtrlErros {

	/* erro referente ao ultimo comando sql executado */
	private SQLErro ultimoSqlErro;

	/* nome do arquivo (diretório) de log do sql */
	private String sqlArquivoLog;

	/* coleção de erros apontando para as constraints */
	private Vector<SQLErro> sqlErrosFk;

	/* coleção auxiliar de erros apontando para as constraints */
	private Vector<SQLErro> sqlErrosFkPercorrer;

	/**
	 * Construtor da cllasse
	 */
	public CtrlErros() {
		super();
		// Both collections start empty so errors can be added without null checks.
		this.sqlErrosFk = new Vector<SQLErro>();
		this.sqlErrosFkPercorrer = new Vector<SQLErro>();
	}

	/**
	 * Zera a coleção de erros apontando para as constraints
	 * 
	 * @return OK após processamento
	 */
	public int zeraSqlErrosFk() {
		// The vector is replaced rather than cleared, so a reference taken earlier through
		// getSqlErrosFk keeps its contents.
		this.sqlErrosFk = new Vector<SQLErro>();
		return 1;
	}

	/**
	 * Retorna o último erro executado
	 * 
	 * @return último erro
	 */
	public SQLErro getUltimoSqlErro() {
		return ultimoSqlErro;
	}

	/**
	 * Seta o último erro ao erro atual
	 * 
	 * @param erro
	 *            Erro atual a ser setado como sendo o último a ser executado
	 */
	public void setUltimoSqlErro(SQLErro erro) {
		this.ultimoSqlErro = erro;
	}

	/**
	 * Retorna o diretório (nome) do log do sql
	 * 
	 * @return caminho do diretório
	 */
	public String getSqlArquivoLog() {
		return sqlArquivoLog;
	}

	/**
	 * Seta qual caminho (nome do diretório) para o log do sql
	 * 
	 * @param sqlarquivolog
	 *            Caminho (nome) do diretório para o log do sql
	 */
	public void setSqlArquivoLog(String sqlarquivolog) {
		sqlArquivoLog = sqlarquivolog;
	}

	/**
	 * Grava um erro sql
	 * 
	 * @param erro
	 *            Erro a ser gravado
	 * @return OK após o processamento
	 */
	public int writeSqlError(SQLErro erro) {
		CtrlArquivos lctrlArquivos = new CtrlArquivos();
		SQLErro sqlUltimoErro = this.getUltimoSqlErro();
		// The SQLSTATE, native code and message are written only when the message differs from the
		// last logged error. Repeats of the same error log only their command line.
		if ((sqlUltimoErro == null) || (!sqlUltimoErro.getMessage().equals(erro.getMessage()))) {
			lctrlArquivos.gravar(this.getSqlArquivoLog(), "\r\n Erro SQLSTATE........: " + erro.getSQLState());
			lctrlArquivos.gravar(this.getSqlArquivoLog(), "\r\n      Native error....: " + erro.getErrorCode());
			lctrlArquivos.gravar(this.getSqlArquivoLog(), "\r\n      Mensagem do erro: " + erro.getMessage());
			this.setUltimoSqlErro(erro);
		}
		// The command line and the error count are recorded for every error, repeated or not.
		lctrlArquivos.gravar(this.getSqlArquivoLog(), "\r\n      Comando.........: " + erro.getComando());
		System.out.println("Erro executando comando: " + erro.getComando());
		PrileRen.getStatus().setQuantidadeErros(PrileRen.getStatus().getQuantidadeErros() + 1);
		return 1;
	}

	/**
	 * Método para gravar no arquivo de erro uma atualizacao que retornou
	 * SQLCODE -194. Não grava no arquivo de erros diretamente, grava em um
	 * vector de "erros FK", que é gravado depois por gravaSqlErroFk.
	 * 
	 * @param erro
	 *            Erro SQL a ser gravado
	 * @return OK após processamento
	 */
	public int gravaSqlErro(SQLErro erro) {
		// Deferred errors are neither logged nor counted until gravaSqlErroFk runs.
		if (erro.getErrorCode() == -194) {
			this.getSqlErrosFk().add(erro);
		} else {
			this.writeSqlError(erro);
		}
		return 1;
	}

	/**
	 * Grava os "erros FK" acumulados e zera as coleções
	 * 
	 * @return OK após o processamento
	 */
	public int gravaSqlErroFk() {
		SQLErro erro = null;
		// Errors are flushed in insertion order through writeSqlError, so the repeated-message
		// rule and the counting apply here as well.
		for (int i = 0; i < this.getSqlErrosFk().size(); i++) {
			erro = this.getSqlErrosFk().get(i);
			this.writeSqlError(erro);
		}
		this.zeraSqlErrosFk();
		this.sqlErrosFkPercorrer = new Vector<SQLErro>();
		return 1;
	}

	/**
	 * Retorna o vector de "erros FK"
	 * 
	 * @return Vector de erros FK
	 */
	public Vector<SQLErro> getSqlErrosFk() {
		return sqlErrosFk;
	}

	/**
	 * Seta o vector de "erros FK"
	 * 
	 * @param v
	 *            Vector de erros FK
	 */
	public void setSqlErrosFk(Vector<SQLErro> v) {
		this.sqlErrosFk = v;
	}

	/**
	 * Retorna um vector "auxiliar" do vector de "erros FK"
	 * 
	 * @return Vector "auxiliar" de erros FK
	 */
	public Vector<SQLErro> getSqlErrosFkPercorrer() {
		return sqlErrosFkPercorrer;
	}

	/**
	 * Seta o vector "auxiliar" de "erros FK"
	 * 
	 * @param v
	 *            Vector "auxiliar" de erros FK
	 */
	public void setSqlErrosFkPercorrer(Vector<SQLErro> v) {
		this.sqlErrosFkPercorrer = v;
	}
}
