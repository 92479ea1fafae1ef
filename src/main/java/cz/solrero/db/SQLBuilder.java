package cz.solrero.db;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Skládá text SQL dotazu SELECT (sloupce, FROM, WHERE, GROUP BY, ORDER BY, k tomu filtry
 * a řazení zdroje dat) a příkazy pro zápis. Vytváří obyčejné SQL, které běží na H2.
 * Prázdný řetězec znamená, že klauzule chybí. Klauzuli FROM předává beze změny.
 */
public class SQLBuilder {

  private String select = "*";
  private String from = "";
  private String where = "";
  private String groupBy = "";
  private String orderBy = "";
  /** podmínky filtrů zdroje dat (String), spojují se přes AND */
  private List filters = new ArrayList();
  /** řazení podle zdroje dat, null = orderBy */
  private String sortOrder = null;
  /** položky seznamu sloupců (rozdělené podle čárek) */
  private List selectItems = null;

  protected SQLBuilder() {
  }

  /** Prázdný builder (pro buildUpdate, buildInsert ...). */
  public static SQLBuilder createBuilder() {
    return new SQLBuilder();
  }

  /**
   * Builder dotazu SELECT select FROM from [WHERE where] [GROUP BY groupBy] [ORDER BY orderBy].
   */
  public static SQLBuilder createBuilder(String select, String from, String where, String groupBy, String orderBy) {
    SQLBuilder b = new SQLBuilder();
    b.select = nvl(select).length() == 0 ? "*" : select.trim();
    b.from = nvl(from).trim();
    b.where = nvl(where).trim();
    b.groupBy = nvl(groupBy).trim();
    b.orderBy = nvl(orderBy).trim();
    return b;
  }

  private static String nvl(String s) {
    return s == null ? "" : s;
  }

  // ------------------------------------------------------------ hodnoty

  /** Podmínka "sloupec = hodnota", pro null "sloupec IS NULL", v závorkách. */
  public static String getWherePair(String col, Object value) {
    if (value == null) {
      return "(" + col + " IS NULL)";
    }
    return "(" + col + " = " + getSQLValueFormat(value) + ")";
  }

  /** Hodnota jako literál SQL. */
  public static String getSQLValueFormat(Object v) {
    if (v == null) {
      return "NULL";
    }
    if (v instanceof BigDecimal) {
      return ((BigDecimal) v).toPlainString();
    }
    if (v instanceof Number) {
      return v.toString();
    }
    if (v instanceof Boolean) {
      return ((Boolean) v).booleanValue() ? "TRUE" : "FALSE";
    }
    if (v instanceof java.sql.Date) {
      return "DATE '" + new SimpleDateFormat("yyyy-MM-dd").format((java.util.Date) v) + "'";
    }
    if (v instanceof java.sql.Time) {
      return "TIME '" + new SimpleDateFormat("HH:mm:ss").format((java.util.Date) v) + "'";
    }
    if (v instanceof java.util.Date) {
      return "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((java.util.Date) v) + "'";
    }
    if (v instanceof java.util.Calendar) {
      return getSQLValueFormat(((java.util.Calendar) v).getTime());
    }
    if (v instanceof byte[]) {
      byte[] b = (byte[]) v;
      StringBuffer sb = new StringBuffer("X'");
      for (int i = 0; i < b.length; i++) {
        sb.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
      }
      return sb.append("'").toString();
    }
    return "'" + v.toString().replace("'", "''") + "'";
  }

  /** Výraz pro aktuální datum a čas. */
  public String insertDateTime() {
    return "CURRENT_TIMESTAMP";
  }

  // ------------------------------------------------------------ dotaz

  /** Nastaví podmínky filtrů (String); spojí se s podmínkou WHERE přes AND. */
  void setFilters(List filters) {
    this.filters = new ArrayList(filters);
  }

  /** Nastaví řazení (text za ORDER BY), null = řazení z builderu. */
  void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
  }

  /** Klauzule WHERE včetně filtrů (s úvodní mezerou), nebo prázdný řetězec. */
  private String getWhereClause() {
    StringBuffer sb = new StringBuffer();
    if (where.length() > 0) {
      sb.append("(").append(where).append(")");
    }
    for (int i = 0; i < filters.size(); i++) {
      String f = (String) filters.get(i);
      if (f == null || f.trim().length() == 0) {
        continue;
      }
      if (sb.length() > 0) {
        sb.append(" AND ");
      }
      sb.append("(").append(f).append(")");
    }
    return sb.length() > 0 ? " WHERE " + sb : "";
  }

  /** Celý dotaz SELECT, s řazením nebo bez něj. */
  private String getSelectQuery(boolean razeni) {
    StringBuffer sb = new StringBuffer("SELECT ").append(select).append(" FROM ").append(from);
    sb.append(getWhereClause());
    if (groupBy.length() > 0) {
      sb.append(" GROUP BY ").append(groupBy);
    }
    String order = sortOrder != null ? sortOrder : orderBy;
    if (razeni && order.length() > 0) {
      sb.append(" ORDER BY ").append(order);
    }
    return sb.toString();
  }

  /**
   * Dotaz na řádky. Vrací jediný příkaz SELECT bez stránkování: stránku řádků
   * (count, base) vybírá ten, kdo dotaz provádí (server DokServ, resp. {@link DBDataServer}).
   */
  public String[] getQuery(int count, int base) {
    return new String[]{getSelectQuery(true)};
  }

  /** Dotaz na stránku řádků; parametry jsou posun (OFFSET) a počet řádků. */
  String getPagedQuery() {
    return getSelectQuery(true) + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
  }

  /** Dotaz na počet řádků. */
  public String getRowCountQuery() {
    boolean distinct = select.toLowerCase().startsWith("distinct");
    if (distinct || groupBy.length() > 0) {
      return "SELECT COUNT(*) FROM (" + getSelectQuery(false) + ") POCET";
    }
    return "SELECT COUNT(*) FROM " + from + getWhereClause();
  }

  // ------------------------------------------------------------ sloupce dotazu

  /** Položky seznamu sloupců rozdělené podle čárek mimo závorky a řetězce. */
  private List getSelectItems() {
    if (selectItems != null) {
      return selectItems;
    }
    selectItems = new ArrayList();
    String s = select.trim();
    if (s.toLowerCase().startsWith("distinct") && s.length() > 8 && Character.isWhitespace(s.charAt(8))) {
      s = s.substring(9).trim();
    }
    int hloubka = 0;
    boolean retezec = false;
    int zacatek = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\'') {
        retezec = !retezec;
      } else if (!retezec && c == '(') {
        hloubka++;
      } else if (!retezec && c == ')') {
        hloubka--;
      } else if (!retezec && hloubka == 0 && c == ',') {
        selectItems.add(s.substring(zacatek, i).trim());
        zacatek = i + 1;
      }
    }
    selectItems.add(s.substring(zacatek).trim());
    return selectItems;
  }

  /** Položka i bez aliasu; [0] výraz, [1] alias nebo null; null mimo rozsah nebo pro "*". */
  private String[] getItem(int i) {
    List items = getSelectItems();
    if (i < 0 || i >= items.size()) {
      return null;
    }
    String item = (String) items.get(i);
    if (item.endsWith("*")) {
      return null;
    }
    String alias = null;
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)^(.*\\S)\\s+AS\\s+(\\S+)$").matcher(item);
    if (m.matches()) {
      item = m.group(1).trim();
      alias = m.group(2);
      if (alias.startsWith("\"") && alias.endsWith("\"") && alias.length() > 1) {
        alias = alias.substring(1, alias.length() - 1);
      }
    }
    return new String[]{item, alias};
  }

  private static boolean isIdentifier(String s) {
    return s.matches("[A-Za-z_][A-Za-z0-9_$]*(\\.[A-Za-z_][A-Za-z0-9_$]*)?");
  }

  /** Název sloupce i-té položky (bez tabulky, DISTINCT a aliasu); null pro "*", výraz či mimo rozsah. */
  public String getColumnName(int i) {
    String[] it = getItem(i);
    if (it == null || !isIdentifier(it[0])) {
      return null;
    }
    int dot = it[0].indexOf('.');
    return dot >= 0 ? it[0].substring(dot + 1) : it[0];
  }

  /** Tabulka i-té položky: její kvalifikátor, nebo jediná tabulka v FROM; jinak null. */
  public String getTableName(int i) {
    String[] it = getItem(i);
    if (it != null && isIdentifier(it[0]) && it[0].indexOf('.') > 0) {
      return it[0].substring(0, it[0].indexOf('.'));
    }
    if (it == null && !isStar(i)) {
      return null;
    }
    return getSingleTable();
  }

  /** Je i-tá položka (nebo celý seznam) "*"? */
  private boolean isStar(int i) {
    List items = getSelectItems();
    if (items.size() == 1 && "*".equals(items.get(0))) {
      return true;
    }
    return i >= 0 && i < items.size() && "*".equals(items.get(i));
  }

  /** Jediná tabulka v FROM, null při více tabulkách nebo spojení. */
  private String getSingleTable() {
    String f = from.trim();
    if (f.length() == 0 || f.indexOf(',') >= 0 || f.toLowerCase().matches("(?s).*\\sjoin\\s.*")) {
      return null;
    }
    return f.split("\\s+")[0];
  }

  /** Popisek i-té položky: její alias, jinak null. */
  public String getDefaultColumnCaption(int i) {
    String[] it = getItem(i);
    return it == null ? null : it[1];
  }

  /** Skupina závislých sloupců (první je hlavní); builder žádné nedefinuje. */
  public String[] getDependColumnsName(Column c) {
    return null;
  }

  /** Název sekvence pro sloupec: SEQ_&lt;TABULKA&gt;_&lt;SLOUPEC&gt;. */
  public String getNextSequenceValueQuery(Column c) {
    String table = c.getColumnTabulka();
    if (table == null || table.length() == 0) {
      table = getSingleTable();
    }
    return ("SEQ_" + table + "_" + c.getColumnName()).toUpperCase();
  }

  // ------------------------------------------------------------ zápis

  /**
   * UPDATE s parametry "?" pro nastavované sloupce (null v cols se vynechá, jeho index
   * se nepřidá do idx) a s literály v podmínce WHERE.
   */
  public String prepareUpdate(String table, String[] cols, List idx, String[] whereCols, Object[] whereVals) {
    StringBuffer sb = new StringBuffer("UPDATE ").append(table).append(" SET ");
    boolean prvni = true;
    for (int j = 0; j < cols.length; j++) {
      if (cols[j] == null) {
        continue;
      }
      if (!prvni) {
        sb.append(", ");
      }
      prvni = false;
      sb.append(cols[j]).append(" = ?");
      idx.add(new Integer(j));
    }
    sb.append(" WHERE ");
    for (int j = 0; j < whereCols.length; j++) {
      if (j > 0) {
        sb.append(" AND ");
      }
      sb.append(getWherePair(whereCols[j], whereVals[j]));
    }
    return sb.toString();
  }

  /** INSERT s parametry "?" pro sloupce s hodnotou (null se vynechá, aby platily výchozí hodnoty). */
  public String prepareInsert(String table, String[] cols, Object[] vals, List idx) {
    StringBuffer names = new StringBuffer();
    StringBuffer values = new StringBuffer();
    for (int j = 0; j < cols.length; j++) {
      if (cols[j] == null || vals[j] == null) {
        continue;
      }
      if (names.length() > 0) {
        names.append(", ");
        values.append(", ");
      }
      names.append(cols[j]);
      values.append("?");
      idx.add(new Integer(j));
    }
    if (names.length() == 0) {
      return "INSERT INTO " + table + " DEFAULT VALUES";
    }
    return "INSERT INTO " + table + " (" + names + ") VALUES (" + values + ")";
  }

  /** UPDATE s parametry i v podmínce WHERE; hodnoty parametrů se přidají do binds. */
  String prepareUpdate(String table, String[] cols, Object[] vals, String[] whereCols, Object[] whereVals, List binds) {
    ArrayList idx = new ArrayList();
    StringBuffer sb = new StringBuffer(prepareUpdate(table, cols, idx, new String[0], new Object[0]));
    for (int i = 0; i < idx.size(); i++) {
      binds.add(vals[((Integer) idx.get(i)).intValue()]);
    }
    sb.append(getWhereParams(whereCols, whereVals, binds));
    return sb.toString();
  }

  /**
   * DELETE s literály v podmínce WHERE. Mazání jde přes {@link DBDataServer#executeSQL(String)},
   * kterou podtřídy posílají příkaz na server jako text.
   */
  String buildDelete(String table, String[] whereCols, Object[] whereVals) {
    StringBuffer sb = new StringBuffer("DELETE FROM ").append(table).append(" WHERE ");
    for (int j = 0; j < whereCols.length; j++) {
      if (j > 0) {
        sb.append(" AND ");
      }
      sb.append(getWherePair(whereCols[j], whereVals[j]));
    }
    return sb.toString();
  }

  private static String getWhereParams(String[] whereCols, Object[] whereVals, List binds) {
    StringBuffer sb = new StringBuffer();
    for (int j = 0; j < whereCols.length; j++) {
      if (j > 0) {
        sb.append(" AND ");
      }
      if (whereVals[j] == null) {
        sb.append(whereCols[j]).append(" IS NULL");
      } else {
        sb.append(whereCols[j]).append(" = ?");
        binds.add(whereVals[j]);
      }
    }
    return sb.toString();
  }

  /** UPDATE s hodnotami jako literály. */
  public String buildUpdate(String table, String[] cols, Object[] vals, String[] whereCols, Object[] whereVals) {
    StringBuffer sb = new StringBuffer("UPDATE ").append(table).append(" SET ");
    for (int j = 0; j < cols.length; j++) {
      if (j > 0) {
        sb.append(", ");
      }
      sb.append(cols[j]).append(" = ").append(getSQLValueFormat(vals[j]));
    }
    if (whereCols != null && whereCols.length > 0) {
      sb.append(" WHERE ");
      for (int j = 0; j < whereCols.length; j++) {
        if (j > 0) {
          sb.append(" AND ");
        }
        sb.append(getWherePair(whereCols[j], whereVals[j]));
      }
    }
    return sb.toString();
  }

  /** INSERT s hodnotami jako literály. */
  public String buildInsert(String table, String[] cols, Object[] vals) {
    StringBuffer names = new StringBuffer();
    StringBuffer values = new StringBuffer();
    for (int j = 0; j < cols.length; j++) {
      if (j > 0) {
        names.append(", ");
        values.append(", ");
      }
      names.append(cols[j]);
      values.append(getSQLValueFormat(vals[j]));
    }
    return "INSERT INTO " + table + " (" + names + ") VALUES (" + values + ")";
  }
}
