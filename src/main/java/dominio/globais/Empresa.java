/*
 * Represents a company (empresa) and finds related companies through SQL built by ComandosSql on a
 * shared Conexao. carregaDados fills the name, CNPJ and registration type for a code. getMatriz
 * and getFiliais, and the getGeraLancamentosEmOutraEmpresa, getPlanoDeContas, getEvento and
 * getHistorico lookups, each read one or more codes. Each code becomes a new Empresa loaded on the
 * same connection. isMatriz and isFilial only inspect the stored CNPJ and type, so carregaDados or
 * the setters must run first.
 */
package dominio.globais;

import Wizard.ComandosSql;

import dominio.database.Conexao;

import java.util.Vector;

import prileren.SQLStm;

public class Empresa {
	private int codigo;
	private int tipoInscricao;
	private String nome;
	private String cnpj;
	private Conexao conexao;
	
	/**
	 * Read only by existeNovoCodigo in this class.
	 */
	private int novoCodigo;
	
	public Empresa() {
	}
	
	public Empresa(int aiCodigo, String asNome) {
		setCodigo(aiCodigo);
		setNome(asNome);
	}
	
    // Deveria ser feito um ENUM
	public int carregaDados(int aiEmpresa) {
		// Returns 1 when the row loads, and -1 when there is no connection, the query fails or no
		// row matches. When no row matches, the code and an error text still overwrite the current
		// fields. Column 3 must hold an integer, or parseInt throws.
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());
		
		if (getConexao() == null){
			return -1;
		}
		
		String lsComando = comandoSql.getDadosEmpresa(aiEmpresa);
		if (stm.execute(lsComando,false)) {
			if (!stm.next()) {
				setCodigo(aiEmpresa);
				setNome("Erro - Empresa não encontrada no cadastro de empresas.");
				stm.closeStatement();
				return -1;
			}
			
			setCodigo(aiEmpresa);
			setNome(stm.getString(1));
			setCnpj(stm.getString(2));
			setTipoInscricao(Integer.parseInt(stm.getString(3)));
			stm.closeStatement();
		} else {
			return -1;
		}
		
		return 1;	
	}	
	
	/**
	 * True only when the query runs and returns at least one row; false without a connection.
	 */
	public boolean existe(int aiEmpresa) {
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());

		if (getConexao() == null){
			return false;
		}
		
		String lsComando = comandoSql.getDadosEmpresa(aiEmpresa);
		boolean lbExiste = false;
		
		if (stm.execute(lsComando,false)) {
			if (stm.next()) {
				lbExiste = true;
			}
			stm.closeStatement();
		}
		
		return lbExiste;	
	}
	
	public boolean existe() {
		return existe(getCodigo());
	}

	public boolean existeNovoCodigo() {
		return existe(getNovoCodigo());
	}	
	
	public boolean isMatriz() {
		boolean lbMatriz = false;
		
		String lsCnpj = getCnpj();
		int    liTipoInscricao = getTipoInscricao();
			
		// Both isMatriz and isFilial require registration type 1 and at least 12 characters.
		// Characters 8 to 11 of an unformatted CNPJ are the establishment number, so
		// "12345678000195" is a matriz and "12345678000276" a filial. When the type is not 1, or
		// the CNPJ is short or null, both methods return false.
		if (lsCnpj!=null && liTipoInscricao == 1 && lsCnpj.length() >= 12) {
			if (lsCnpj.substring(8, 12).equals("0001")) {
				lbMatriz = true;
			}
		}
		
		return lbMatriz;	
	}	

	public boolean isFilial() {
		boolean lbFilial = false;

		String lsCnpj = getCnpj();
		int    liTipoInscricao = getTipoInscricao();
			
		if (lsCnpj!=null && liTipoInscricao == 1 && lsCnpj.length() >= 12) {
			if (lsCnpj.substring(8, 12).equals("0001") == false) {
			    lbFilial = true;
			}
		}
		
		return lbFilial;
	}
	
	/**
	 * Null when there is no connection or the query fails or finds nothing; otherwise the first
	 * code returned is loaded into a new Empresa sharing this connection.
	 */
	public Empresa getMatriz() {
		Empresa matriz = null;
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());

		if (getConexao() == null) {
			return matriz;
		}

		String lsComando = comandoSql.getMatriz(getCnpj());
		if (stm.execute(lsComando,false)) {
			if (stm.next()) {
				int liCodigo = Integer.parseInt(stm.getString(1));
				matriz = new Empresa();
				matriz.setConexao(getConexao());
				matriz.carregaDados(liCodigo);
			}
			stm.closeStatement();
		}
		
		return matriz;
	}
	
	/**
	 * Returns an empty vector, never null; each code in the result becomes a separately loaded
	 * Empresa, which costs one more query per branch.
	 */
	public Vector<Empresa> getFiliais() {
		Vector<Empresa> listaFiliais = new Vector<Empresa>();
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());

		if (getConexao() == null) {
			return listaFiliais;
		}

		String lsComando = comandoSql.getFiliais(getCnpj());
		if (stm.execute(lsComando,false)) {
			while (stm.next()) {
				int liFilial = Integer.parseInt(stm.getString(1));				
				Empresa filial = new Empresa();
				filial.setConexao(getConexao());
				filial.carregaDados(liFilial);
				listaFiliais.add(filial);
			}
			stm.closeStatement();
		} 
		
		return listaFiliais;
	}
	
	
	/**
	 * getPlanoDeContas, getEvento and getHistorico follow the same pattern: run the query for this
	 * code and load the first returned code into a new Empresa. They return null when no row comes
	 * back.
	 */
	public Empresa geraLancamentoEmOutraEmpresa() {
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());
		Empresa empresa = null;
		int liCodigo = 0;		
		
		String lsComando = comandoSql.getGeraLancamentosEmOutraEmpresa(getCodigo());
		
		if (stm.execute(lsComando,false)) {
			if (stm.next()) {
				liCodigo = Integer.parseInt(stm.getString(1));
				empresa = new Empresa();
				empresa.setConexao(getConexao());
				empresa.carregaDados(liCodigo);
			}		
			stm.closeStatement();
		}
		
		return empresa;
	}
	
	public Empresa getPlanoDeContas() {
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());	
		Empresa empresa = null;
		int liCodigo = 0;		
		
		String lsComando = comandoSql.getPlanoDeContas(getCodigo());
		
		if (stm.execute(lsComando,false)) {
			if (stm.next()) {
				liCodigo = Integer.parseInt(stm.getString(1));
				empresa = new Empresa();
				empresa.setConexao(getConexao());
				empresa.carregaDados(liCodigo);
			}		
			stm.closeStatement();
		}
		
		return empresa;		
	}
	
	public Empresa getEvento() {
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());
		Empresa empresa = null;
		int liCodigo = 0;		
		
		String lsComando = comandoSql.getEvento(getCodigo());
		
		if (stm.execute(lsComando,false)) {
			if (stm.next()) {
				liCodigo = Integer.parseInt(stm.getString(1));
				empresa = new Empresa();
				empresa.setConexao(getConexao());
				empresa.carregaDados(liCodigo);
			}		
			stm.closeStatement();
		}
		
		return empresa;		
	}
	
	public Empresa getHistorico() {
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());
		Empresa empresa = null;
		int liCodigo = 0;		
		
		String lsComando = comandoSql.getHistorico(getCodigo());
		
		if (stm.execute(lsComando,false)) {
			if (stm.next()) {
				liCodigo = Integer.parseInt(stm.getString(1));
				empresa = new Empresa();
				empresa.setConexao(getConexao());
				empresa.carregaDados(liCodigo);
			}		
			stm.closeStatement();
		}
		
		return empresa;		
	}
	
	/**
	 * Reads the situation from column 3 of the first row. Any value other than "L", in any case,
	 * counts as a restriction, while a failed query or an empty result leaves "L" and returns
	 * false.
	 */
	public Boolean possuiRestricaoFechamento() {
		ComandosSql comandoSql = new ComandosSql();
		SQLStm stm = new SQLStm(getConexao());
		String lsSituacao = "L";
		
		String lsComando = comandoSql.getFechamento(getCodigo());
		
		if (stm.execute(lsComando,false)) {
			if (stm.next()) {
				lsSituacao = stm.getString(3);
			}		
			stm.closeStatement();
		}
		
		return (lsSituacao.equalsIgnoreCase("L") == false);	
	}	
	
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int aiCodigo) {
		codigo = aiCodigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String asNome) {
		nome = asNome;
	}

	public int getTipoInscricao() {
		return tipoInscricao;
	}

	public void setTipoInscricao(int tipoInscricao) {
		this.tipoInscricao = tipoInscricao;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Conexao getConexao() {
		return conexao;
	}

	public void setConexao(Conexao conexao) {
		this.conexao = conexao;
	}

	public int getNovoCodigo() {
		return novoCodigo;
	}

	public void setNovoCodigo(int novoCodigo) {
		this.novoCodigo = novoCodigo;
	}
	
}
