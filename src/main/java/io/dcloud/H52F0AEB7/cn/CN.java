/*
 * Serializable contract whose implementers supply a display string through chinese().
 */
package io.dcloud.H52F0AEB7.cn;

import java.io.Serializable;

public interface CN extends Serializable {
    /**
     * 拿到中文名字
     */
    public String chinese();
}
