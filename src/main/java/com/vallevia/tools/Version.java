package com.vallevia.tools;

/**
 * Esta clase mantiene la informacion de la version del producto.
 */
public class Version {

  /**
   * Identificador del producto.
   */
  public static final String ID = "CM 13.0.0.05 20140410_120723";

  /**
   * Revision del producto.
   */
  public static final String REVISION = "36206";
}
