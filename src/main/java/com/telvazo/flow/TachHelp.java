/*
 * Collects Tach objects by id in insertion order; addTach returns the existing node for a repeated
 * id, and Task.added reads tachArray directly to build its form.
 */
package com.telvazo.flow;

import java.util.ArrayList;

public class TachHelp {
	ArrayList<Tach> tachArray = new ArrayList<Tach>();
	
	public Tach addTach(int nTach){
		Tach tach = getTach(nTach);
		if(tach==null){
			tach = new Tach();
			tach.id = nTach;
			tachArray.add(tach);
		}
		
		return tach;
	}
	private Tach getTach(int nTach){
		Tach tach = null;
		for(int i=0;i<tachArray.size();i++){
			if(tachArray.get(i).id==nTach){
				tach = tachArray.get(i);
				break;
			}
		}
		return tach;
	}
}
