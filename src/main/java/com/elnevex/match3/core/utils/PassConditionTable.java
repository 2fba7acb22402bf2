/*
 * Loads a table mapping levels to pass conditions once from the internal levels.txt asset and
 * answers lookups, falling back to collectElements for unlisted levels.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.elnevex.match3.core.enums.PassConditionType;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;

public class PassConditionTable {
	private static String fileName = "levels.txt";
	private static PassConditionTable instance = null;
	
	public Map<Integer,PassConditionType> passConditions = new HashMap<Integer,PassConditionType>();
	
	private PassConditionTable() {
		
	}
	
	public synchronized static PassConditionTable getInstance() {
		if(instance == null) {
			instance = new PassConditionTable();
			// Loading runs inside the synchronized first call and is not retried later, even if it
			// failed.
			instance.loadConditions();
		}
		return instance;
	}

	private void loadConditions() {
		FileHandle file = Gdx.files.internal(fileName);
		
		BufferedReader reader = null;
		String line = null;
		String[] ss;
		
		try {
			reader = new BufferedReader(file.reader());
			while((line = reader.readLine())!=null) {
				// Each line must hold a level number and a condition name separated by one space.
				// A line that fails to parse ends loading, and the entries read before it are
				// kept.
				ss = line.split(" ");
				int level = Integer.parseInt(ss[0]);
				String condition = ss[1];
				
				passConditions.put(level, PassConditionType.getType(condition));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			StreamUtils.closeQuietly(reader);
		}
	}
	
	public PassConditionType getPassCondition(int level) {
		PassConditionType condition = passConditions.get(level);
		if(condition == null) {
			condition = PassConditionType.collectElements;
		}
		return condition;
	}
}
