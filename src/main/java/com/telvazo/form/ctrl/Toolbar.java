/*
 * Contract for scanning a jsoup element for a toolbar, returning an int.
 */
package com.telvazo.form.ctrl;

import org.jsoup.nodes.Element;

/**
 * 扫描工具条控件接口
 */
public interface Toolbar {

  public int search(Element e);
  
}
