/*
 * Translates a database type name into a java.sql.Types code through a static lookup.
 */
package prileren;

import java.sql.Types;

public class TipoDeDados
{
  private int codigo;
  private String nome;

  /**
   * Matching is exact and case-sensitive, and several names share one code, for example "smallint"
   * and "tinyint" both give Types.INTEGER, while "double" and "float" give Types.NUMERIC.
   */
  public static int codigoByNome(String asTipo)
  {
    if("integer".equals(asTipo))
      return Types.INTEGER;
    else if("smallint".equals(asTipo))
      return Types.INTEGER;
    else if("tinyint".equals(asTipo))
      return Types.INTEGER;
    else if("time".equals(asTipo))
      return Types.TIME;
    else if("date".equals(asTipo))
      return Types.DATE;
    else if("timestamp".equals(asTipo))
      return Types.TIMESTAMP;
    else if("double".equals(asTipo))
      return Types.NUMERIC;
    else if("float".equals(asTipo))
      return Types.NUMERIC;
    else if("numeric".equals(asTipo))
      return Types.NUMERIC;
    else if("binary".equals(asTipo))
      return Types.BINARY;
    else if("long binary".equals(asTipo))
      return Types.BINARY;
    else if("char".equals(asTipo))
      return Types.CHAR;
    else if("long varchar".equals(asTipo))
      return Types.VARCHAR;
    else if("varchar".equals(asTipo))
      return Types.VARCHAR;

    // Any name not matched above, including null or "INTEGER" in upper case, falls back to
    // Types.CHAR.
    return Types.CHAR;
  }
}
