/*
 * Supplies fixed JSON text for the flow and task management listings; neither method takes input
 * or calls a server, so every call returns the same literal.
 */
package com.telvazo.flow;

public class Manage {
	/**
	 * 获取流程管理数据(静态数据)
	 */
	public static String manage(){
		// Rows holds two entries, flowID 120001 and 120002; Total is written as its own literal
		// rather than counted from Rows.
		String cc = "{\"Rows\":[{\"flowID\":\"120001\",\"flowName\":\"集体土地所有权总登记\",\"flowState\":\"正常\",\"Address\":\"Obere Str. 57\",\"City\":\"Berlin\",\"Country\":\"Germany\",\"PostalCode\":\"12209\"},{\"flowID\":\"120002\",\"flowName\":\"集体土地所有权总登记\",\"flowState\":\"正常\",\"Address\":\"Obere Str. 57\",\"City\":\"Berlin\",\"Country\":\"Germany\",\"PostalCode\":\"12209\"}],\"Total\":91}";
		return cc;
	}
	/**
	 * 获取任务管理数据(静态数据)
	 */
	public static String taskmanage(){
		// The three rows share taskID, flowID and instID and differ only in taskState; Total is
		// again a fixed literal.
		String cc = "{\"Rows\":[{\"taskID\":2012011079,\"flowID\":\"120001\",\"instID\":2012011079,\"taskState\":\"正常 \",\"date\":\"Obere Str. 57\",\"owner\":\"Admin\",\"delete\":\"删除\"},{\"taskID\":2012011079,\"flowID\":\"120001\",\"instID\":2012011079,\"taskState\":\"Alfreds111\",\"date\":\"Obere Str. 57\",\"owner\":\"Admin\",\"delete\":\"删除\"},{\"taskID\":2012011079,\"flowID\":\"120001\",\"instID\":2012011079,\"taskState\":\"延期\",\"date\":\"Obere Str. 57\",\"owner\":\"Admin\",\"delete\":\"删除\"}],\"Total\":530}";
		return cc;
	}
	
}
