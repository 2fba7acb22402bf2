<?xml version="1.0" encoding="UTF-8"?>
<map width="8" height="8">
  <property name="move" value="20"/>
  <property name="scores" value="1500,3000,4500"/>
  <property name="chance" value="A:20,B:20,C:20,D:20,E:20"/>
  <property name="target" value="home:1"/>
  <property name="dropDirect" value="down"/>
  <layer name="elements" width="8" height="8">0;0;0;0;0;0;0;0;0;N;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;O;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
  <layer name="roads" width="8" height="8">0;0;0;0;0;0;0;0;0;DOWN;0;0;0;0;0;0;0;DOWN;0;0;0;0;0;0;0;RIGHT;RIGHT;RIGHT;RIGHT;RIGHT;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
  <layer name="tiles" width="8" height="8">0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;tile1;0;0;0;0;0;0;0;tile1;tile1;tile1;tile1;tile1;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0</layer>
</map>
