<?xml version="1.0" encoding="UTF-8"?>
<map width="8" height="8">
  <property name="move" value="30"/>
  <property name="scores" value="2000,4000,6000"/>
  <property name="chance" value="A:20,B:20,C:20,D:20,E:20"/>
  <property name="target" value="C:15,frozen:all,lock:4"/>
  <property name="dropDirect" value="down"/>
  <layer name="elements" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
  <layer name="locks" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;k;0;0;k;0;0;0;0;k;0;0;k;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
  <layer name="frozens" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;g;0;0;0;0;g;0;g;g;0;0;0;0;g;g;g;g;g;0;0;g;g;g</layer>
</map>
