/*
 * Checks one company against a SQL template whose [column] placeholders are filled from that
 * company's geempre row. getDados loads the row, substitutes every placeholder, runs the result
 * and keeps the open statement in stmInconsistencias. possuiInconsistencia then reads the first
 * column of each row as a company code and records the codes that are not in the empresas list as
 * related companies. Conexao, sql, nome and empresas must be set before a check. inconsistencias
 * gathers one entry per flagged company across calls.
 */
package Wizard;

import dominio.database.Conexao;
import dominio.globais.Empresa;

import java.util.Vector;
import java.util.regex.Matcher;

import prileren.SQLStm;

public class CtrlInconsistencia {
	public final static int DEPENDENCIA = 1;
	public final static int BOLEANA = 2;

	private String nome;
	private String mensagem;
	private String tituloColuna;
	private String sql;
	private int tipo;
	private int tipoRelatorio;
	/**
	 * Grows with each call to possuiInconsistencia that finds a hit; it is never cleared here.
	 */
	private Vector<Inconsistencia> inconsistencias;
	/**
	 * Company codes in this list are treated as already chosen, so they are never reported as
	 * related.
	 */
	private Vector<Empresa> empresas;
	private Conexao conexao;
	/**
	 * Opened by getDados, then read and closed by the possuiInconsistencia caller.
	 */
	private SQLStm stmInconsistencias;

	public CtrlInconsistencia() {
		super();
		this.setInconsistencias( new Vector<Inconsistencia>() );
	}

	private boolean existeEmpresa( int aiCodigo ) {
		for ( int i = 0; i < this.getEmpresas().size(); i++ ) {
			if ( this.getEmpresas().get(i).getCodigo() == aiCodigo ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any '[' or ']' switches capture on or off, and the characters in between form a name. For
	 * example, "a=[cgce_emp] and b=[codi_emp] or c=[cgce_emp]" gives [cgce_emp, codi_emp]; a
	 * repeated name is kept once.
	 */
	private Vector<String> getColunas( String asSql ) {
		String lsLetra;
		Vector<String> lvColunas = new Vector<String>();
		boolean lbColuna = false;
		String lsColuna = "";

		for ( int i = 0; ( i < asSql.length() ); i++ ) {
			lsLetra = asSql.substring( i, i + 1 );

			if ( lsLetra.equals( "[" ) || lsLetra.equals( "]" ) ) {
				if ( !lbColuna ) {
					lbColuna = true;
					lsColuna = "";
				}
				else {
					if ( !lvColunas.contains( lsColuna ) )
						lvColunas.add( lsColuna );
					lbColuna = false;
				}
			}

			if ( lbColuna && !lsLetra.equals( "[" ) && !lsLetra.equals( "]" ) )
				lsColuna += lsLetra;
		}

		return lvColunas;
	}

	/**
	 * Returns 1 when the substituted query ran and its statement is ready, and -1 when the company
	 * select or the query failed, or when honorarios are skipped.
	 */
	protected int getDados( int aiEmpresa ) {
		SQLStm stmEmpresa = new SQLStm( this.getConexao() );
		String lsSelectEmpresa = "select * from bethadba.geempre where codi_emp = " + aiEmpresa;

		if ( !stmEmpresa.execute( lsSelectEmpresa, false ) ) {
			return -1;
		}

		stmEmpresa.next();

		String lsComando = this.getSql();
		Object lsValor;
		Vector<String> lvColunas = this.getColunas( lsComando );
		for ( int i = 0; ( i < lvColunas.size() ); i++ ) {
			lsValor = stmEmpresa.getObject( lvColunas.get( i ) );

			if ( lsValor == null ) {
				lsValor = "";
			}

			// Only values whose runtime class is exactly String get quotes, with each apostrophe
			// doubled. A null becomes ''. Numbers and other types are inserted through toString
			// with no quotes.
			if (lsValor.getClass().toString().equals("class java.lang.String")) {
				lsValor = "'" + lsValor.toString().replace( "'", "''" ) + "'";
			}

			// quoteReplacement makes any '$' or '\' in the value literal in replaceAll, and each
			// occurrence of the placeholder is replaced.
			lsComando = lsComando.replaceAll( "\\[" + lvColunas.get(i) + "\\]", Matcher.quoteReplacement( lsValor.toString() ) );
		}

		stmEmpresa.closeStatement();

		// The HONORARIOS4 check is turned off by the wizard flag, so the company is reported as
		// having no inconsistency.
		if ( this.getNome().equals( "HONORARIOS4" ) && CtrlWizard.id.isNaoImportarHonorarios()	) {
			return -1;
		}

		this.setStmInconsistencias( new SQLStm(this.getConexao()) );
		if ( !this.getStmInconsistencias().execute( lsComando, false ) ) {
			return -1;
		}

		return 1;
	}

	public boolean possuiInconsistencia( int aiEmpresa ) {
		Inconsistencia inconsistencia = new Inconsistencia();
		Vector<Empresa> empresas = new Vector<Empresa>();
		Empresa empresaSelecionada = new Empresa();
		Empresa empresa;
		int liCodigo;
		boolean lbPossui;

		if (this.getDados( aiEmpresa ) != 1) {
			return false;
		}

		empresaSelecionada.setConexao( this.getConexao() );
		empresaSelecionada.carregaDados( aiEmpresa );
		inconsistencia.setEmpresaSelecionada( empresaSelecionada );

		// Each result row holds a company code in its first column. A code in the empresas list is
		// skipped, and each other code is loaded and added to the related list.
		while ( this.getStmInconsistencias().next() ) {
			liCodigo = this.getStmInconsistencias().getInt( 1 );
			if ( !this.existeEmpresa( liCodigo ) ) {
				empresa = new Empresa();
				empresa.setConexao( this.getConexao() );
				empresa.carregaDados( liCodigo );
				inconsistencia.getEmpresasRelacionadas().add( empresa );
			}
		}
		this.getStmInconsistencias().closeStatement();

		// The company is flagged only when at least one related company remains after that
		// filtering.
		lbPossui = (inconsistencia.getEmpresasRelacionadas().size() > 0);

		if ( lbPossui ) {
			this.getInconsistencias().add( inconsistencia );
		}
		return lbPossui;
	}

	public String getNome() {
		return nome;
	}

	public void setNome( String asNome ) {
		this.nome = asNome;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String asSql) {
		this.sql = asSql;
	}

	public Vector<Inconsistencia> getInconsistencias() {
		return inconsistencias;
	}

	public void setInconsistencias( Vector<Inconsistencia> aInconsistencias ) {
		this.inconsistencias = aInconsistencias;
	}

	public Conexao getConexao() {
		return conexao;
	}

	public void setConexao( Conexao conexao ) {
		this.conexao = conexao;
	}

	protected SQLStm getStmInconsistencias() {
		return stmInconsistencias;
	}

	private void setStmInconsistencias( SQLStm aStmInconsistencias ) {
		this.stmInconsistencias = aStmInconsistencias;
	}

	public Vector<Empresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(Vector<Empresa> empresas) {
		this.empresas = empresas;
	}

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

	public String getTituloColuna() {
		return tituloColuna;
	}

	public void setTituloColuna(String tituloColuna) {
		this.tituloColuna = tituloColuna;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getTipoRelatorio() {
		return tipoRelatorio;
	}

	public void setTipoRelatorio(int tipoRelatorio) {
		this.tipoRelatorio = tipoRelatorio;
	}
}
