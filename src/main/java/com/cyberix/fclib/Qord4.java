/*
 * Holds five paired slots, each a Boolean flag starting false and an int starting at -1.
 */
package com.cyberix.fclib;

public class Qord4 {
	 
	Boolean [] ord = new Boolean[5];
	int [] ch = new int[5]; 
		
		
public 	Qord4(){
       ord[0] = false; ch[0] = -1;
  	   ord[1] = false; ch[1] = -1;
  	   ord[2] = false; ch[2] = -1;
  	   ord[3] = false; ch[3] = -1;
  	   ord[4] = false; ch[4] = -1;
  }

 public Boolean Qord4Used(int ord)
  {
   // Valid indexes are 0 to 4; any other index throws.
   return this.ord[ord];            
  }
  public int Qord4Where(int ord)
  {
   return ch[ord];
  }
  
}
