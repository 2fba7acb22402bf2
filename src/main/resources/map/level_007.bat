<?xml version="1.0" encoding="UTF-8"?>
<map width="8" height="8">
  <property name="move" value="25"/>
  <property name="scores" value="1000,2000,3000"/>
  <property name="chance" value="A:20,B:20,C:20,D:20,E:20"/>
  <property name="target" value="boss:30"/>
  <property name="matchTypes" value="A,B"/>
  <property name="frequency" value="3,1,2"/>
  <property name="badChance" value="G:100"/>
  <property name="dropDirect" value="down"/>
  <layer name="elements" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
</map>
