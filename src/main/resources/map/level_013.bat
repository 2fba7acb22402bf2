<?xml version="1.0" encoding="UTF-8"?>
<map width="8" height="8">
  <property name="move" value="30"/>
  <property name="scores" value="1500,3000,4500"/>
  <property name="chance" value="A:20,B:20,C:20,D:20,E:20"/>
  <property name="target" value="A7:3,B7:2"/>
  <property name="dropDirect" value="down"/>
  <layer name="elements" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;A6;0;0;0;B6;0;0;0;0;0;0;0;0;0;0;0;0;0;A7;0;0;0;0;0;B6;0;0;0;0;A6;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
</map>
