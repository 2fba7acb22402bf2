<?xml version="1.0" encoding="UTF-8"?>
<map width="8" height="8">
  <property name="move" value="30"/>
  <property name="scores" value="1500,3000,4500"/>
  <property name="chance" value="A:20,B:20,C:20,D:20,E:20"/>
  <property name="otherChance" value="A4:20,B4:20,C4:20,D4:20,E4:20"/>
  <property name="pipeBatch" value="2,2"/>
  <property name="target" value="pipe:6"/>
  <property name="dropDirect" value="down"/>
  <layer name="elements" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;@3;@3;^;^;^;^;^;^;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
  <layer name="roads" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;RIGHT;RIGHT;RIGHT;RIGHT;RIGHT;RIGHT;RIGHT;0,4;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
  <layer name="doors" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;T_LEFT;0;0;0;0;0;0;B_RIGHT;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
</map>
