/*
 * Reads a level from a TMX map, turning tiles into type strings. prepare must run first: it loads
 * the map, takes the grid width and height from the "elements" layer, and builds a tile-id-to-type
 * table from the "type" property of the elements, magics, numbers and drops tilesets. The load
 * methods then walk h rows by w columns of named layers. Each cell is resolved through that table,
 * giving per-cell strings, optional layer grids, map groups and a sequence list.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 关卡数据读取机<br> 
 * 从TMX地图文件读取关卡数据<br>
 */
public class LevelDataReader extends BaseLevelDataReader {
	/**TiledMap对象*/
	TiledMap map;
	
	/**元素映射*/
	Map<Integer,String> mappingMap;
	
	/**获取该单元格的值*/
	private String getCellValue(TiledMapTileLayer layer,int x,int y,Map<Integer,String> mappingMap){
		// Returns null for a missing layer or an empty cell. It throws when a painted tile has no
		// type in the table, for example a tile whose tileset entry lacks a "type" property.
		String result=null;
		if(layer!=null){
			TiledMapTileLayer.Cell cell = layer.getCell(x, y);
			if(cell!=null){
				int id=cell.getTile().getId();
				result=mappingMap.get(id);
				
				if(result==null){
					throw new IllegalStateException("id ="+id+" not defined!");
				}
			}
		}		
		return result;
	}
	
	/*加载映射*/
	private void loadMapping(TiledMapTileSet tileSet,Map<Integer,String> map){
		// Tiles without a "type" property are left out. If two tilesets yield the same id, the one
		// loaded later replaces the earlier entry.
		if(tileSet!=null){
			Iterator<TiledMapTile> tiles = tileSet.iterator();
			while(tiles.hasNext()){
				TiledMapTile tile=tiles.next();
				Object type=tile.getProperties().get("type");
				if(type!=null){
					map.put(tile.getId(), type.toString());
				}
			}
		}
	}
	
	/**加载映射*/
	private Map<Integer,String> loadMappings(){
		TiledMapTileSets tileSets = map.getTileSets();
		Map<Integer,String> types=new HashMap<Integer, String>();
		
		TiledMapTileSet elementsSet=tileSets.getTileSet("elements");
		TiledMapTileSet magicsSet=tileSets.getTileSet("magics");
		TiledMapTileSet numbersSet=tileSets.getTileSet("numbers");
		TiledMapTileSet dropsSet=tileSets.getTileSet("drops");
		
		loadMapping(elementsSet, types);
		loadMapping(magicsSet, types);
		loadMapping(numbersSet, types);
		loadMapping(dropsSet, types);
		
		return types;
	}
	
	
	@Override
	protected String getLevelFilePath(){
		return "map/level_"+num2Str(level)+".tmx";
	}
	
	@Override
	protected Map<String, String> initPropertyMap() {
		Map<String, String> properties = new HashMap<String, String>();
		
		MapProperties mapProps=map.getProperties();
		Iterator<String> ite = mapProps.getKeys();
		while(ite.hasNext()){
			String key=ite.next();
			// Every map property is copied as its toString form.
			properties.put(key, mapProps.get(key).toString());
		}
		
		return properties;
	}
	
	/**
	 * Width and height come only from the "elements" layer. Every other layer is read over that
	 * same grid.
	 */
	protected void initWH() {
		TiledMapTileLayer layer= (TiledMapTileLayer) map.getLayers().get("elements");
		w=layer.getWidth();
		h=layer.getHeight();
	}
	
	@Override
	protected String[][] loadElementsData() {
		TiledMapTileLayer elementsLayer= (TiledMapTileLayer)map.getLayers().get("elements");
		TiledMapTileLayer magicsLayer= (TiledMapTileLayer) map.getLayers().get("magics");
		TiledMapTileLayer locksLayer = (TiledMapTileLayer) map.getLayers().get("locks");
		TiledMapTileLayer frozensLayer = (TiledMapTileLayer) map.getLayers().get("frozens");
		TiledMapTileLayer typeFrozensLayer = (TiledMapTileLayer) map.getLayers().get("typeFrozens");
		TiledMapTileLayer switchsLayer = (TiledMapTileLayer) map.getLayers().get("switchs");
		
		// Outer index i is the row, passed as the tile y; inner j is the column, passed as x. An
		// empty element cell becomes "@". Any overlays are added with "|" in a fixed order: magic,
		// lock, frozen, type-frozen, switch. For example, element type A with lock type L gives
		// "A|L".
		String[][] elementDatas=new String[h][];
		for(int i=0;i<h;i++){
			elementDatas[i]=new String[w];
			for(int j=0;j<w;j++){
				String elementValue = getCellValue(elementsLayer, j, i, mappingMap);
				String magicValue= getCellValue(magicsLayer, j, i, mappingMap);
				String lockValue= getCellValue(locksLayer, j, i, mappingMap);
				String frozenValue=getCellValue(frozensLayer, j, i, mappingMap);
				String typeFrozenValue = getCellValue(typeFrozensLayer, j, i, mappingMap);
				String switchValue = getCellValue(switchsLayer, j, i, mappingMap);
				elementValue= elementValue==null?"@":elementValue;
				if(magicValue!=null){					
					elementValue=elementValue+"|"+magicValue;
				}
				if(lockValue!=null){
					elementValue=elementValue+"|"+lockValue;
				}
				if(frozenValue!=null){
					elementValue=elementValue+"|"+frozenValue;
				}
				if(typeFrozenValue!=null){
					elementValue=elementValue+"|"+typeFrozenValue;
				}
				if(switchValue!=null){
					elementValue=elementValue+"|"+switchValue;
				}
				elementDatas[i][j]=elementValue;
			}
		}
		
		return elementDatas;
	}

	@Override
	protected String[][] loadLayerDatas(String layerName) {
		
		// Null when the named layer is absent; otherwise an h-by-w grid with null for empty cells.
		String[][] result=null;

		TiledMapTileLayer layer= (TiledMapTileLayer)map.getLayers().get(layerName);
		if(layer!=null){
			result=new String[h][];
			for(int i=0;i<h;i++){
				result[i]=new String[w];
				for(int j=0;j<w;j++){
				  
				   result[i][j]=getCellValue(layer,j,i,mappingMap);

				}
			}
		}
		
		return result;
	}
	
	@Override
	protected String[][] loadMapsData() {
		String[][] mapsData=null;
		TiledMapTileLayer mapsLayer= (TiledMapTileLayer) map.getLayers().get("maps");
		TiledMapTileLayer numbersLayer= (TiledMapTileLayer) map.getLayers().get("numbers");
		
		// Both the "maps" and "numbers" layers are needed. If either is absent, the result is null
		// and mapGroupSet is left untouched.
		if(mapsLayer==null||numbersLayer==null){
			return mapsData;
		}
		
		mapsData=new String[h][];
		mapGroupSet=new HashSet<String>();
		for(int i=0;i<h;i++){
			mapsData[i]=new String[w];
			for(int j=0;j<w;j++){
				String elementValue = getCellValue(mapsLayer, j, i, mappingMap);
				String no  =getCellValue(numbersLayer, j, i, mappingMap);
				// A cell gets "mapType|number" only when both layers have a tile there. Each
				// distinct number is recorded once in mapGroupSet.
				if(elementValue!=null && no!=null){
					mapsData[i][j]=elementValue+"|"+no;
					mapGroupSet.add(no);
				}
			}
		}
		
		return mapsData;
	}
	
	@Override
	protected List<String> loadSeqsList(){
		List<String> seqsLists=new ArrayList<String>();
		TiledMapTileLayer seqsLayer= (TiledMapTileLayer)map.getLayers().get("seqs");
		if(seqsLayer==null){
			return seqsLists;
		}
		// libGDX stores TMX rows counting up from the bottom, so starting at h-1 reads the top row
		// first, each row from left to right. A missing "seqs" layer gives an empty list.
		for(int i=h-1;i>=0;i--){
			for(int j=0;j<w;j++){
				TiledMapTileLayer.Cell cell = seqsLayer.getCell(j,i);
				if(cell!=null){
					int id=cell.getTile().getId();
					String typeStr=mappingMap.get(id);
					if(typeStr!=null){
						seqsLists.add(typeStr);
					}else{
						throw new RuntimeException("id = "+id+" not define.");
					}
				}	
			}
		}
		return seqsLists;
	}
	
	@Override
	protected void prepare() {
	  TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
	  // Any map loaded earlier is disposed before being replaced, so calling prepare again for
	  // another level releases the old map's resources.
	  if(map!=null){
		  map.dispose();
	  }
	  map=new TmxMapLoader().load(filePath,params);
	  
	  initWH();
	  
	  mappingMap=loadMappings();
	}

}
