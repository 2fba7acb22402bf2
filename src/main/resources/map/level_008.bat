<?xml version="1.0" encoding="UTF-8"?>
<map width="8" height="8">
  <property name="move" value="20"/>
  <property name="scores" value="1500,3000,4500"/>
  <property name="chance" value="A:20,B:20,C:20,D:20,E:20"/>
  <property name="target" value="water:all"/>
  <property name="dropDirect" value="down"/>
  <layer name="elements" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;U;0;0;0;U</layer>
  <layer name="tiles" width="8" height="8">0;tile1;tile1;tile1;tile1;tile1;tile1;tile1;0;tile1;tile1;tile1;tile1;tile1;tile1;tile1;0;tile1;tile1;tile1;tile1;tile1;tile1;tile1;0;tile1;tile1;tile1;tile1;tile1;tile1;tile1;0;tile1;tile1;tile1;tile1;tile1;tile1;tile1;0;tile1;tile1;tile1;tile1;tile1;tile1;tile1;0;tile1;tile1;tile1;tile1;tile1;tile1;tile1;0;tile1;tile1;0;tile1;tile1;tile1;0</layer>
  <layer name="waters" width="8" height="8">water;0;0;0;0;0;0;0;water;0;0;0;0;0;0;0;water;0;0;0;0;0;0;0;water;0;0;0;0;0;0;0;water;0;0;0;0;0;0;0;water;0;0;0;0;0;0;0;water;0;0;0;0;0;0;0;water;0;0;0;0;0;0;0</layer>
</map>
