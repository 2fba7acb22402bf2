<?xml version="1.0" encoding="UTF-8"?>
<map width="8" height="8">
  <property name="move" value="30"/>
  <property name="scores" value="1500,3000,4500"/>
  <property name="chance" value="A:20,B:20,C:20,D:20,E:20"/>
  <property name="target" value="A:12,B:12,barrier:all"/>
  <property name="dropDirect" value="down"/>
  <layer name="elements" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;G3;0;G4;0;B8;0;H;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;G;0;G2;0;A8;0;I;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
</map>
