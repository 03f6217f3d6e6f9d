package prileren;

import dominio.globais.CtrlConfiguracoes;
import dominio.globais.CtrlEmpresas;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import dominio.utilitarios.CtrlArquivos;

/**
 * Controla os codigos da empresa
 * Se ja tiver sido gerado algum codigo sequencial, eh soh incrementar...
 * Pode acontecer do codigo ter alguma outra empresa nao conhecida pelo ambiente
 * importador, mas mesmo assim ele nao pode gerar este codigo, porque ja esta sendo utilizado.
 * Se nao pode utilizar o codigo novo, ele entao pega o proximo + 1 e assim sucessivamente.
 * Se tiver usando arquivo com a sequencia
 * de como ficaram os codigos de empresa, entao ele utiliza o codigo novo
 * registrado nesse arquivo para a empresa.
 */
public class CtrlNovoCodigoEmpresa
{
   /**
    * Last sequential code handed out. It starts at 0, so the first candidate is 1, and it only
    * grows within one instance.
    */
   private int novoCodigo;

   private CtrlEmpresas empresasImportadas = new CtrlEmpresas();


   public CtrlNovoCodigoEmpresa()
   {
      // Needs CtrlPrileRen.id already set up; the company file is read once, here.
      getEmpresasImportadas().carregaEmpresasFromTxt(CtrlPrileRen.id.getArquivoImportacaoEmpresasTxt());
      setNovoCodigo(0);
   }

   /**
    * True only when the import file exists; in modes 1 and 3 the configuration must also say
    * companies were imported. Both are checked on every call.
    */
   private boolean importouEmpresas()
   {
      CtrlArquivos arquivo = new CtrlArquivos();
      CtrlConfiguracoes conf = new CtrlConfiguracoes();

      if (!arquivo.existe(CtrlPrileRen.id.getArquivoImportacaoEmpresasTxt()))
      {
         return false;
      }
      else
      {
         if (   (CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD)
             || (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE)
            )
         {
            conf.lerConfiguracoes();
            if (!conf.isImportouEmpresas()) return false;
         }
      }
      return true;
   }
   
   /**
    * A code is refused when an imported company already uses it as its new code or when the
    * database has a company with it.
    */
   private boolean isCodigoValido(int aiCodigo)
   {
      Empresa empresa = new Empresa();

      empresa.setConexao(PrileRen.getConexao());

      if (this.importouEmpresas())
      {
         //testa se o codigo novo esta sendo utilizado em repositorios onde foram importadas as empresas.
         for (int i = 0; i < this.getEmpresasImportadas().getEmpresas().size(); i++)
         {
            if (this.getEmpresasImportadas().getEmpresas().get(i).getNovoCodigo() == aiCodigo)
            {
               return false;
            }
         }
      }
      //verifica na base de dados se tem empresa com este codigo
      if (empresa.existe(aiCodigo))
      {
         return false;
      }
      return true;
   }

   /**
    * Retorna o codigo da empresa para utilizar no novo ambiente
    *
    * @param asCodigoVelho
    * Codigo da empresa do ambiente de origem
    * @return codigo da empresa no novo ambiente
    */
   public String getCodigo(String asCodigoVelho)
   {
      // asCodigoVelho must be integer text here, or parseInt throws NumberFormatException. A
      // mapped code of 0 means none was assigned, so the sequential code is used instead.
      if (this.importouEmpresas())
      {
         Empresa lEmpresaImportada = getEmpresasImportadas().getEmpresa(Integer.parseInt(asCodigoVelho));
         if (lEmpresaImportada != null)
         {
            if (lEmpresaImportada.getNovoCodigo() != 0)
            {
               return Integer.toString(lEmpresaImportada.getNovoCodigo());
            }
         }
      }

      // Mapped codes never advance novoCodigo. Each rejected candidate costs one database lookup.
      int liNovoCodigo = this.getNovoCodigo();
      liNovoCodigo++;
      while (!isCodigoValido(liNovoCodigo))
      {
         liNovoCodigo++;
      }
      this.setNovoCodigo(liNovoCodigo);
      return Integer.toString(this.getNovoCodigo());
   }

  
  /**
    * @return the novoCodigo
    */
   public int getNovoCodigo()
   {
      return novoCodigo;
   }

   /**
    * @param novoCodigo the novoCodigo to set
    */
   public void setNovoCodigo(int novoCodigo)
   {
      this.novoCodigo = novoCodigo;
   }

   /**
    * @return the empresasImportadas
    */
   public CtrlEmpresas getEmpresasImportadas()
   {
      return empresasImportadas;
   }

   /**
    * @param empresasImportadas the empresasImportadas to set
    */
   public void setEmpresasImportadas(CtrlEmpresas empresasImportadas)
   {
      this.empresasImportadas = empresasImportadas;
   }

}
