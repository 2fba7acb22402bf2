/*
 * Reads a level from an internal map file whose text is passed through TextDecoder and parsed as
 * XML, then turns its named layers into grids of tile ids for the overridden data methods. prepare
 * must run first, because it sets rootElement and the map size w and h that every other method
 * reads. Each layer's semicolon-separated text is cut into rows flipped vertically, and empty
 * tiles become null.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.goodlogic.common.utils.TextDecoder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 从XML格式的地图文件加载关卡。各个layer包括elements、magics、locks等 */
public class TiledLevelLoader extends BaseLevelDataReader {
	
	XmlReader xmlReader;
	Element rootElement;

	private Element findLayerElement(String name) {
		// Returns the first layer whose name attribute matches, or null when none does; the
		// loaders treat null as an absent layer.
		Array<Element> children = rootElement.getChildrenByName("layer");
		
		Element element;
		for(Iterator<Element> it = children.iterator();it.hasNext(); ) {
			element = it.next();
			String eleName = element.getAttribute("name", null);
			if(eleName!=null&&eleName.equals(name)) {
				return element;
			}
		}
		return null;
	}
	
	private String getLayerCell(String[][] layerData,int x,int y) {
		String tileId = null;
		if(layerData!=null) {
			// Indexed [row][column]. A null grid means the layer is absent and gives null for
			// every cell.
			tileId = layerData[y][x];
			if(tileId!=null&&"0".equals(tileId)) {
				tileId = null;
			}
		}
		return tileId;
	}
	
	protected void parseMapSize() {
		String widthStr = rootElement.getAttribute("width", null);
		String heightStr = rootElement.getAttribute("height", null);
		// If either attribute is missing, w and h keep their earlier values.
		if(widthStr!=null&& heightStr!=null) {
			w = Integer.parseInt(widthStr);
			h = Integer.parseInt(heightStr);
		}
	}

	@Override
	protected String getLevelFilePath() {
		//加载方式:map/level_xx.bat
		return "map/level_"+num2Str(level)+".bat";
	}
	
	@Override
	protected Map<String,String> initPropertyMap() {
		Map<String,String> map = new HashMap<String, String>();
		Array<Element> children = rootElement.getChildrenByName("property");
		for(Iterator<Element> it = children.iterator();it.hasNext();) {
			Element element = it.next();
			String propertyName = element.getAttribute("name", null);
			String propertyValue = element.getAttribute("value", null);
			
			// A property without a value attribute takes the element's text instead.
			map.put(propertyName, propertyValue==null?element.getText():propertyValue);
		}
		return map;
	}
	
	@Override
	protected String[][] loadElementsData() {
		String[][] elements = loadLayerDatas("elements");
		String[][] magicBoxs = loadLayerDatas("magics");
		String[][] locks = loadLayerDatas("locks");
		String[][] frozens = loadLayerDatas("frozens");
		String[][] typeFrozens = loadLayerDatas("typeFrozens");
		String[][] switchs = loadLayerDatas("switchs");
		
		String[][] mergedData = new String[h][];
		for(int row = 0;row <h;row++) {
			mergedData[row] = new String[w];
			for(int col = 0;col<w;col++) {
				String element = getLayerCell(elements,col, row);
				String magic = getLayerCell(magicBoxs,col, row);
				String lock = getLayerCell(locks,col, row);
				String frozen = getLayerCell(frozens,col, row);
				String typeFrozen = getLayerCell(typeFrozens,col, row);
				String switch_ = getLayerCell(switchs,col, row);
				
				// Each cell name starts with the element tile, or @ when the cell is empty. Each
				// present overlay is then appended in a fixed order: magic, lock, frozen,
				// typeFrozen, switch. E.g. element 5 with lock 12 becomes "5|12", and an empty
				// cell with frozen 30 becomes "@|30".
				String name = element==null?"@":element;
				if(magic!=null) {
					name += "|" + magic;
				}
				if(lock!=null) {
					name += "|" + lock;
				}
				if(frozen!=null) {
					name += "|" + frozen;
				}
				if(typeFrozen!=null) {
					name += "|" + typeFrozen;
				}
				if(switch_!=null) {
					name += "|" + switch_;
				}
				mergedData[row][col] = name;
			}
		}
		return mergedData;
	}
	
	@Override
	protected String[][] loadLayerDatas(String layerName) {
		Element layerElement = findLayerElement(layerName);
		String[][] datas = null;
		if(layerElement!=null) {
			String widthStr = layerElement.getAttribute("width", null);
			String heightStr = layerElement.getAttribute("height", null);
			String dataStr = layerElement.getText();
			if(widthStr!=null&&heightStr!=null&&dataStr!=null) {
				int lw = Integer.parseInt(widthStr);
				int lh = Integer.parseInt(heightStr);

				datas = new String[lh][];
				String[] cs = dataStr.split(";");
				for(int row = 0;row <lh;row++) {
					datas[row] = new String[lw];
					for(int col = 0;col<lw;col++) {
						// Row 0 reads the last line of the layer text; e.g. with lh 3 and lw 4,
						// row 0, col 1 reads index (3-0-1)*4+1 = 9.
						int index = (lh-row-1)*lw+col;
						String value = cs[index];
						// A 0 tile marks an empty cell and is stored as null.
						if("0".equals(value)) {
							datas[row][col] = null;
						}else {
							datas[row][col] = cs[index];
						}
					}
				}
			}
		}
		return datas;
	}

	@Override
	protected String[][] loadMapsData() {
		String[][] mapsData = null;
		
		String[][] mapsLayerData = loadLayerDatas("maps");
		String[][] mapNumbersLayerData = loadLayerDatas("numbers");
		
		// Both layers are required; otherwise the result is null and mapGroupSet is left as it
		// was.
		if(mapsLayerData!=null&&mapNumbersLayerData!=null) {
			mapsData = new String[h][];
			mapGroupSet = new HashSet<String>();
			for(int row = 0;row <h;row++) {
				mapsData[row] = new String[w];
				for(int col = 0;col<w;col++) {
					String mapTileName = getLayerCell(mapsLayerData,col, row);
					String mapNumber = getLayerCell(mapNumbersLayerData,col, row);
					// A cell gets "tile|number" only when both layers have a tile there, and each
					// distinct number is added to mapGroupSet.
					if(mapTileName!=null && mapNumber!=null) {
						mapsData[row][col] = mapTileName + "|" + mapNumber;
						mapGroupSet.add(mapNumber);
					}
				}
			}
		}
		return mapsData;
	}
	
	@Override
	protected List<String> loadSeqsList(){
		List<String> list = new ArrayList<String>();
		String[][] seqsData = loadLayerDatas("seqs");
		if(seqsData!=null) {
			// Walking rows from h-1 down undoes the vertical flip, so values come out left to
			// right, top to bottom, in the order of the layer text when the layer matches the map
			// size.
			for(int row = h-1;row>=0;row--) {
				for(int col = 0;col<w;col++) {
					String value = getLayerCell(seqsData,col,row);
					if(value!=null) {
						list.add(value);
					}
				}
			}
		}
		return list;
	}

	@Override
	protected void prepare() {
		// A read or parse failure is printed and swallowed, leaving rootElement unset for later
		// calls.
		try {
			FileHandle file = Gdx.files.internal(filePath);
			xmlReader = new XmlReader();
			
			String text = TextDecoder.decode(file.readString());
			this.rootElement = xmlReader.parse(new StringReader(text));
			
			parseMapSize();

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
}
