/*
 * Contract for classes that return custom control HTML from string parameters.
 */
package com.telvazo.form.ctrl;

import java.util.Map;

/**
 * 用于COPS自定义控件HTML
 */
public interface Custom {
  
  public String getHtml(Map<String,String> params);
  
}
