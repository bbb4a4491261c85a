/*
 * Holds permission name strings; three are scoped under the app's production package name, while
 * RECEIVE_PERMISSION uses the shorter fenlatro.cep prefix.
 */
package fenlatro.cep;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "fenlatro.cep.guangdong.jiangmen.production.permission.C2D_MESSAGE";
    public static final String MESSAGE = "fenlatro.cep.guangdong.jiangmen.production.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "fenlatro.cep.guangdong.jiangmen.production.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_PERMISSION = "fenlatro.cep.permission.RECEIVE_PERMISSION";
  }
}
