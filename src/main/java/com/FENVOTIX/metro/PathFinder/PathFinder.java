package com.FENVOTIX.metro.PathFinder;

import android.os.Handler;
import android.os.Message;

import com.FENVOTIX.metro.Heure;
import com.FENVOTIX.metro.Network.APiedLink;
import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.DirectionLink;
import com.FENVOTIX.metro.Network.Link;
import com.FENVOTIX.metro.Network.Network;
import com.FENVOTIX.metro.Network.Station;
import com.FENVOTIX.metro.Network.Train;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.TreeSet;

public class PathFinder implements Runnable
{
	static final int PATH_CALCULATED = 0;
	private Heure heure;
	private Network reseau;
	private Station depart,arrivee;
	private short jour;
	private int minChangeTime,maxWait;
	private int tolChange;
	private NodeList[] toDoNodesArray; //Construit par idStation
	/**
	 * Station id mapped to {direction id, change count} pairs of expanded train nodes.
	 */
	private Hashtable<Integer,ArrayList<int[]>> doneNodes=new Hashtable<Integer,ArrayList<int[]>>();
	/**
	 * Station id mapped to the change count of the last expanded walking node there.
	 */
	private Hashtable<Integer,Integer> doneNodesAPied=new Hashtable<Integer,Integer>();
	/**
	 * Indexed by direction id. Holds the change counts at which that direction was boarded through
	 * a change.
	 */
	private IntegerArrayList[] directionsIgnoreAutoChange;
	private TreeSet<Node> toDoNodes=new TreeSet<Node>();
	private int bestTimeFound=-1,bestTimeNbChanges=0;
	private ArrayList<Node> nodesResultat=new ArrayList<Node>();
	boolean over=false;
	private ArrayList<Resultat> resultats=new ArrayList<Resultat>();
	private Handler handler;
	public PathFinder(Heure newHeure,Network newReseau,int departId,int arriveeId,short newJour,int newMinChangeTime,int newMaxWait,int newTolChange,Handler newHandler)
	{
		// departId and arriveeId index the station array and must be within range.
		heure=newHeure;reseau=newReseau;depart=reseau.getStations()[departId];arrivee=reseau.getStations()[arriveeId];jour=newJour;minChangeTime=newMinChangeTime;maxWait=newMaxWait;tolChange=newTolChange;handler=newHandler;
		toDoNodesArray=new NodeList[newReseau.getStationsCount()];
		directionsIgnoreAutoChange=new IntegerArrayList[reseau.getDirections().length];
		for(int i=0;i<directionsIgnoreAutoChange.length;i++)
		{
			directionsIgnoreAutoChange[i]=new IntegerArrayList(3);
		}
		
	}
	//Vérifie si un noeud similaire est déjà dans la liste des noeuds en attente de visite.
		//On considère que tous les noeuds APiedNode sont similaires.
	private Node isToDo(int stationId,ArrayList<Direction> directions,int nbChangements)
	{
		if(toDoNodesArray[stationId]!=null)
		{
			for(Node nodeInside:toDoNodesArray[stationId])
			{
				if(directions!=null)
				{if(nodeInside.isDirections(directions)&&nodeInside.getNbChangements()>=nbChangements)
				{
					return nodeInside;
				}
				}else if(nodeInside.getDirections()==null&&nodeInside.getNbChangements()>=nbChangements)
				{
					return nodeInside;
				}
			}
			return null;
		}else
		{
			return null;
		}
	}
	/**
	 * Removes the matching node from its station list and from the sorted set, so its cost can
	 * change before insertToDoNode puts it back in both structures.
	 */
	private Node pollToDoNode(int stationId,ArrayList<Direction> directions,int nbChangements)
	{
		NodeList theList=toDoNodesArray[stationId];
		if(theList!=null)
		{
			Node nextNode;
			ListIterator<Node> it=theList.listIterator();
			do
			{
				if(!it.hasNext())return null;
				else nextNode=it.next();
			}while(nextNode.getStation().getId()!=stationId||(!nextNode.isDirections(directions)||nextNode.getNbChangements()<nbChangements));
			it.remove();
			for(Iterator<Node> sortedIt=toDoNodes.iterator();sortedIt.hasNext();)
				if(sortedIt.next()==nextNode){sortedIt.remove();break;}
			return nextNode;
		}else return null;
		
	}
	private void insertToDoNode(Node toDoNode)
	{
		int stationId=toDoNode.getStation().getId();
		if(toDoNodesArray[stationId]!=null)
		{
			toDoNodesArray[stationId].add( toDoNode);
		}
		else
		{
			NodeList newList=new NodeList();
			newList.add(toDoNode);
			toDoNodesArray[stationId]=newList;
		}
		toDoNodes.add(toDoNode);
	}
	/**
	 * Keeps resultats sorted by rising cost. An equal cost goes after existing entries, because
	 * previous() steps back before the first larger one.
	 */
	private void insertResultat(Iterable<ResultMultiLink> liste,int cout)
	{
		if(!resultats.isEmpty())
		{
			ListIterator<Resultat> it=resultats.listIterator();
			while(it.hasNext())
			{
				if(it.next().getResultCost()>cout)
				{
					it.previous();
					break;
				}
			}
			it.add(new Resultat(liste,cout));
		}
		else
		{
			resultats.add(new Resultat(liste,cout));
		}
	}
	/**
	 * Same sorted insertion as insertResultat, ordered by node cost.
	 */
	private void insertNodeResultat(Node newNode)
	{
		if(!nodesResultat.isEmpty())
		{
			ListIterator<Node> it=nodesResultat.listIterator();
			while(it.hasNext())
			{
				if(it.next().getCost()>newNode.getCost())
				{
					it.previous();
					break;
				}
			}
			it.add(newNode);
		}
		else
		{
			nodesResultat.add(newNode);
		}
	}
	private void addDoneNode(Node n)
	{
		if(n.getDirections()!=null)
		{
			int nbChangements=n.getNbChangements(),idStation=n.getStation().getId();
			for(Direction curDir:n.getDirections())
			{
				int[] newArrayNode={curDir.getId(),nbChangements};
				if(!doneNodes.containsKey(idStation))
				{
					ArrayList<int[]> newArrayList=new ArrayList<int[]>(3);
					newArrayList.add(newArrayNode);
					doneNodes.put(idStation, newArrayList);
				}
				else
				{
					doneNodes.get(idStation).add(newArrayNode);
				}
			}
		}
		else
		{
			doneNodesAPied.put(n.getStation().getId(), n.getNbChangements());
		}
		
	}
	private void addDoneTrainNode(int idStation,ArrayList<Direction> directions,int nbChangements)
	{
		for(Direction curDir:directions)
		{
			int[] newArrayNode={curDir.getId(),nbChangements};
			if(!doneNodes.containsKey(idStation))
			{
				ArrayList<int[]> newArrayList=new ArrayList<int[]>(3);
				newArrayList.add(newArrayNode);
				doneNodes.put(idStation, newArrayList);
			}
			else
			{
				doneNodes.get(idStation).add(newArrayNode);
			}
		}
	}
	/**
	 * A match needs equal directions and an exactly equal change count.
	 */
	public boolean removeFromToDoArray(Node node)
	{
		int id=node.getStation().getId();
		ArrayList<Node> lstNodesArray=toDoNodesArray[id];
		if(lstNodesArray!=null)//S'il y a un Array à la station en question
		{
			ListIterator<Node> it=lstNodesArray.listIterator();
			while(true)
			{
				if(it.hasNext())
				{
					Node element=it.next();
					if(element.isDirections(node.getDirections()))//Si on trouve l'élément
					{
						if(element.getNbChangements()==node.getNbChangements())
						{
							it.remove();
							if(lstNodesArray.isEmpty())toDoNodesArray[id]=null;//On enlève l'Array si elle est vide.
							return true;
						}
					}
				}else return false;
			}
			
		}else return false;//Si l'Array n'existe pas on retourne false.
	}
	private void doListToStation(int stationId)
	{
		// The head is the cheapest node in the order Node defines.
		Node headNode=toDoNodes.first();//On prend le premier dans la liste.
		Iterator<Node> it=toDoNodes.iterator();//On prend l'iterateur du TreeSet.
		it.next();//On avance d'un cran.
		it.remove();//On supprime le précédent.
		toDoNodes.remove(headNode);//On supprime le noeud de la liste.
		// The node is expanded only when it is still listed under its station. Otherwise it is
		// dropped without expansion.
		if(removeFromToDoArray(headNode))
		{
			ArrayList<MultiLink> multiLinksList=getMultiLinksListAt(headNode.getStation(),jour,headNode.getHeure(),headNode.getDirections(),headNode);
		    
			for(MultiLink ml:multiLinksList)
			{
				if(ml.isTrain())
				{
					TrainMultiLink multiLien=(TrainMultiLink)ml;
					int nbChangements=headNode.getNbChangements();
					boolean changement=multiLien.hasChangement();
					// A change is counted only when the head node was on a train. After a walk or
					// at departure, the walk already counted it.
					if(changement&&headNode.getDirections()!=null)
					{
						nbChangements++;
					}
					if(multiLien.isExact())
					{
						traiteExactMultiLink((ExactMultiLink)multiLien,headNode,nbChangements,changement);
					}else
					{				
						traiteApproxMultiLink((ApproxMultiLink)multiLien,headNode,changement,nbChangements);					
					}
				}else
				{
					traiteAPiedMultiLink((APiedMultiLink)ml,headNode);
				}
			}
			addDoneNode(headNode);
			if(headNode.getStation().getId()==stationId)
			{
				// An arrival is kept if its cost, discounted by tolChange for each change saved,
				// beats the best. For example, with best 1200 s at 2 changes and tolChange 300, a
				// 1400 s arrival with 0 changes gives 1400-600=800<1200 and is kept beside the
				// best.
				if(bestTimeFound==-1||headNode.getCost()-(bestTimeNbChanges-headNode.getNbChangements())*tolChange<bestTimeFound)
				{
					// A strictly cheaper arrival, or an equal one with fewer changes, becomes the
					// new reference and drops the earlier results. Otherwise the node is only
					// added to the sorted results.
					if(bestTimeFound==-1||headNode.getCost()<bestTimeFound||(headNode.getCost()==bestTimeFound&&headNode.getNbChangements()<bestTimeNbChanges))
					{	
						bestTimeFound=headNode.getCost();
						bestTimeNbChanges=headNode.getNbChangements();
						nodesResultat.clear();
						insertNodeResultat(headNode);
					}else
					{
						insertNodeResultat(headNode);
					}
					
				}
			}
		}
	}
	
	private void traiteAPiedMultiLink(APiedMultiLink multiLien,Node headNode)
	{
		int cost=multiLien.getLinkCost();
		int nbChangements=headNode.getNbChangements()+1;
		Node nodeToDo=isToDo(multiLien.getDestination().getId(),null,nbChangements);
		if(nodeToDo!=null)
		{
			Node oldNode=pollToDoNode(multiLien.getDestination().getId(),nodeToDo.getDirections(),nbChangements);
			if(oldNode.getCost()>headNode.getCost()+cost)//Si c'est mieux, on le remplace.
			{
				oldNode.setNbChangements(nbChangements);
				oldNode.setParent(headNode);
				oldNode.setParentMultiLink(multiLien);
				oldNode.setDirections(null);
				
				// Walking time is added to the change total, not to the time total. Path
				// rebuilding reads walk costs back from that total.
				oldNode.setCost(headNode.getTotalChangeCost()+cost, headNode.getTotalWaitCost(), headNode.getTotalTimeCost());
				oldNode.setHeure(headNode.getHeure().addSeconds(cost));
			}
			// pollToDoNode took the node out of its station list, so it is put back whether or not
			// it was improved.
			insertToDoNode(oldNode);
		}else
		{
			Node newNode=new ApproxNode(multiLien.getDestination(),null,headNode.getTotalChangeCost()+cost,headNode.getTotalWaitCost(),headNode.getTotalTimeCost(),nbChangements,headNode.getHeure().addSeconds(cost),headNode,multiLien);
			insertToDoNode(newNode);
		}
	}
	private void traiteExactMultiLink(ExactMultiLink multiLien,Node headNode,int nbChangements,boolean changement)
	{
		int waitCost=0,changeCost=0,timeCost,coutSupp,timeCostSinceLastChange,lastStationChangedId;
		Heure heureLastChange;
		HashMap<Integer,Train> nvTrains;
		Train nvTrain;
		if(!changement)//Pas de changement, on utilise les multi-nodes et on les amène à jour.
		{
			ExactNode en=(ExactNode)headNode;
			nvTrains=new HashMap<Integer,Train>();
			HashMap<Integer,Train> precTrains=en.getNodeTrains();
			nvTrain=null;
			Heure heurePremier=null;
			for(Direction curDir :multiLien.getDirections())//Pour chaque direction.
			{
				Train t=precTrains.get(curDir.getId());//Train de la direction en cours.
				if(t!=null)//S'il y existe
				{
					nvTrains.put(curDir.getId(), t);//On l'ajoute au Node en cours.
					Heure hTrain=t.getHoraires().get(headNode.getStation().getId());//On va chercher l'heure pour cet arrêt.
					if(heurePremier==null||hTrain.isBefore(heurePremier))//Si cette heure est la première.
					{
						heurePremier=hTrain;
						nvTrain=t;
					}
				}
			}
			
			Train lastTrain=en.getFirstDirectionTrain();//Dernier premier train.
			if(nvTrain.getId()!=lastTrain.getId())//Nouveau premier train différent du précédent.
			{
				waitCost=nvTrain.getTimeAt(en.getLastStationChangedId()).moins(lastTrain.getTimeAt(en.getLastStationChangedId()));
				//Attente d'un autre train à l'intérieur du multi-link.
			}
			// Without a change, the segment is costed again from the last change station with the
			// earliest train still usable. coutSupp is only the difference from what the head node
			// already paid. For example, 600 s paid so far and 900 s now gives 300.
			timeCostSinceLastChange=nvTrain.getTimeAt(multiLien.getDestination().getId()).moins(nvTrain.getTimeAt(en.getLastStationChangedId()));//Trajet en temps déplacant le train en réel d'après les heures.
			coutSupp=waitCost+timeCostSinceLastChange-en.getTimeCostSinceLastChange();//Coût supplementaire.
			lastStationChangedId=en.getLastStationChangedId();
			heureLastChange=en.getHeureLastChange();
			
		}else
		{
			nvTrains=new HashMap<Integer,Train>();
			changeCost=minChangeTime;
			Heure heureChangement=heure.addSeconds(headNode.getCost()+changeCost);
			nvTrain=multiLien.getNextTrainAndFillMap(nvTrains, heureChangement, jour,maxWait);
			// The wait is reduced modulo 86400, the number of seconds in a day.
			waitCost=nvTrain.getTimeAt(multiLien.getOrigin().getId()).moins(heureChangement)%86400;//Le %86400 est pour s'assurer qu'on est entre les bornes.
			timeCostSinceLastChange=nvTrain.getTimeAt(multiLien.getDestination().getId()).moins(nvTrain.getTimeAt(headNode.getStation().getId()));
			coutSupp=waitCost+changeCost+timeCostSinceLastChange;
			lastStationChangedId=headNode.getStation().getId();
			heureLastChange=heureChangement;
			for(Direction curDir :multiLien.getDirections())
			{
				// Records that each of these directions was boarded by a change at this change
				// count. getMultiLinksListAt then skips changing onto the same line again at that
				// count.
				directionsIgnoreAutoChange[curDir.getId()].add(nbChangements);
			}
		}
		// timeCost is the travel part alone, so the three totals stored in a node stay separable.
		timeCost=coutSupp-waitCost-changeCost;
		if(isToDo(multiLien.getDestination().getId(),multiLien.getDirections(),nbChangements)!=null)//Si le noeud y est déjà évalué
		{
			Node oldNode=pollToDoNode(multiLien.getDestination().getId(),multiLien.getDirections(),nbChangements);//On le récupère.
			// Ties replace the queued node here (>=). In the approximate case only a strictly
			// lower cost, or an equal cost with fewer changes, replaces it.
			if(oldNode.getCost()>=headNode.getCost()+coutSupp)//Si c'est mieux, on le remplace.
			{
				oldNode.setNbChangements(nbChangements);
				oldNode.setParent(headNode);
				oldNode.setParentMultiLink(multiLien);
			
				oldNode.setCost(headNode.getTotalChangeCost()+changeCost, headNode.getTotalWaitCost()+waitCost, headNode.getTotalTimeCost()+timeCost);
				oldNode.setHeure(headNode.getHeure().addSeconds(coutSupp));
				ExactNode en=(ExactNode)oldNode;
				en.nodeTrains=nvTrains;en.firstDirectionTrain=nvTrain;en.lastStationChangedId=lastStationChangedId;en.heureLastChange=heureLastChange;en.timeCostSinceLastChange=timeCostSinceLastChange;
			}
			insertToDoNode(oldNode);
		}else//Sinon,on l'ajoute avec ses nouvelles valeurs.
		{
			Node newNode=new ExactNode(multiLien.getDestination(),multiLien.getDirections(),headNode.getTotalChangeCost()+changeCost,headNode.getTotalWaitCost()+waitCost,headNode.getTotalTimeCost()+timeCost,nbChangements,nvTrains,nvTrain,lastStationChangedId,heureLastChange,timeCostSinceLastChange,headNode.getHeure().addSeconds(coutSupp),jour,headNode,multiLien,multiLien.getLineId());
			insertToDoNode(newNode);
		}
	}
	
	private void traiteApproxMultiLink(ApproxMultiLink multiLien,Node headNode,boolean changement,int nbChangements)
	{
		int waitCost=0,changeCost=0,timeCost,coutSupp;
		HashMap<Integer,Integer> newWaitMajs;
		if(changement)//S'il y a changement, les nouveaux MAJs sont ceux du multiLien et le temps d'attente aussi.
		{
			newWaitMajs=multiLien.getWaitMajs();
			changeCost=headNode.getStation().getChangeTime();
			waitCost=multiLien.getWaitCost();
		}else
		{//Si plusieurs directions sont présentes, on ajoute l'attente des directions qui ne sont pas suivies.
			newWaitMajs=new HashMap<Integer,Integer>();
			if(headNode.getDirections().size()>1)
			{
				for(Direction newDirec:headNode.getDirections())
				{
					int newDirecId=newDirec.getId();
					if(!multiLien.containsDirectionId(newDirecId))
					{
						// The waits of directions the link does not follow are charged. The
						// followed ones carry their wait forward.
						waitCost+=((ApproxNode)headNode).getWaitMajs().get(newDirecId);
					}else
					{
						newWaitMajs.put(newDirecId, ((ApproxNode)headNode).getWaitMajs().get(newDirecId));
					}
				}
			}
		}
		timeCost=multiLien.getTimeBetween(headNode.getHeure().addSeconds(waitCost),jour,multiLien.getOrigin().getId(),multiLien.getDestination().getId(),maxWait);//On prend les heures en prennant en compte le temps d'attente avant le premier départ.
		// -1 means no train runs in time, and the link is dropped.
		if(timeCost!=-1)//Si un train passe encore.
		{	
			coutSupp=changeCost+waitCost+timeCost;
			
			if(isToDo(multiLien.getDestination().getId(),multiLien.getDirections(), nbChangements)!=null)//Si le noeud y est déjà évalué
			{
				Node oldNode=pollToDoNode(multiLien.getDestination().getId(),multiLien.getDirections(),nbChangements);//On le récupère.
				if((oldNode.getCost()>headNode.getCost()+coutSupp)||((oldNode.getCost()==headNode.getCost()+coutSupp)&&nbChangements < oldNode.getNbChangements()))//Si c'est mieux, on le remplace.
				{//On change si le temps est plus court, ou s'il est égal mais qu'il a moins de changements.
					oldNode.setNbChangements(nbChangements);
					oldNode.setParent(headNode);
					oldNode.setParentMultiLink(multiLien);
				
					oldNode.setCost(headNode.getTotalChangeCost()+changeCost, headNode.getTotalWaitCost()+waitCost, headNode.getTotalTimeCost()+timeCost);
					oldNode.setHeure(headNode.getHeure().addSeconds(coutSupp));
					((ApproxNode)oldNode).waitMajs=newWaitMajs;
				}
				insertToDoNode(oldNode);
			}else//Sinon,on l'ajoute avec ses nouvelles valeurs.
			{
				Node newNode=new ApproxNode(multiLien.getDestination(),multiLien.getDirections(),newWaitMajs,headNode.getTotalChangeCost()+changeCost,headNode.getTotalWaitCost()+waitCost,headNode.getTotalTimeCost()+timeCost,nbChangements,headNode.getHeure().addSeconds(coutSupp),headNode,multiLien,multiLien.getLineId());
				insertToDoNode(newNode);
			}
		}
	}
	
	public void getLinksForPath()
	{	
		// Extra links are added for this search only. They are removed again before the result is
		// signalled.
		reseau.addExtraLinksFrom(depart.getId(),arrivee.getId());
		reseau.addExtraLinksTo(arrivee.getId());
		//Cherche les liens accessibles depuis le départ en ce moment précis.
		ArrayList<MultiLink> multiLinks=getMultiLinksListAt(depart,jour,heure,null,null);//Pas de direction ni de parent au départ.
		// The departure node has no directions, so every direction leaving it counts as a
		// boarding.
		Node nodeDepart=new ApproxNode(depart,null,0,0,0,0,heure,null,null);//Sens null, car on cherche à partir de là toutes les directions.
		Node newNode;
		TrainMultiLink lien;
		for(MultiLink ml:multiLinks)
		{
			if(ml.isTrain())//Si c'est un lien de type train.
			{
				lien=(TrainMultiLink)ml;
				if(lien.isExact())
				{
					HashMap<Integer,Train> mapTrains=new HashMap<Integer,Train>();
					Train firstTrain=((ExactMultiLink)lien).getNextTrainAndFillMap(mapTrains,heure,jour,maxWait);
					int timeCost=firstTrain.getTimeAt(lien.getDestination().getId()).moins(firstTrain.getTimeAt(depart.getId()));
					int waitCost=firstTrain.getTimeAt(depart.getId()).moins(heure)%86400;
					lien.setLinkCosts(waitCost, timeCost);
					newNode=new ExactNode(lien.getDestination(),lien.getDirections(),0,waitCost,timeCost,0,mapTrains,firstTrain,depart.getId(),heure.addSeconds(waitCost),timeCost,heure.addSeconds(waitCost+timeCost),jour,nodeDepart,lien,lien.getLineId());
				}
				else
				{
					int waitCost=lien.getWaitCost();
					newNode=new ApproxNode(lien.getDestination(),lien.getDirections(),((ApproxMultiLink)lien).getWaitMajs(),0,waitCost,lien.getTripCost(),0,heure.addSeconds(lien.getTripCost()+waitCost),nodeDepart,lien,lien.getLineId());
				}
				// Marks the departure station done for these directions at 0 changes, so links
				// back to it are pruned.
				addDoneTrainNode(depart.getId(),lien.getDirections(),0);
				
			}else
			{
				// A first walk starts at 1 change. Its cost goes in the change total like every
				// walk.
				newNode=new ApproxNode(ml.getDestination(),null,ml.getLinkCost(),0,0,1,heure.addSeconds(ml.getLinkCost()),nodeDepart,ml);
				addDoneNode(nodeDepart);
			}
			
			insertToDoNode(newNode);
		}
		// The search stops when the queue is empty or its cheapest node costs more than the best
		// arrival plus its change count times tolChange. For example, a best of 1200 s with 2
		// changes and tolChange 300 keeps expanding up to 1800 s, so slower routes with fewer
		// changes can still be collected.
		while((!toDoNodes.isEmpty())&&((bestTimeFound==-1)||(toDoNodes.first().getCost()<=bestTimeFound+bestTimeNbChanges*tolChange)))
		{
			doListToStation(arrivee.getId());
		}
		LinkedList<ResultMultiLink> newResultat;
		Node lastNodeOnLine,nodeArrivee;
		ArrayList<Direction> directionsEnCours;
		for(Node oldNodeArrivee:nodesResultat)
		{
			newResultat=new LinkedList<ResultMultiLink>();
			int totalCost=oldNodeArrivee.getCost();
			nodeArrivee=oldNodeArrivee;
			lastNodeOnLine=nodeArrivee;
			directionsEnCours=nodeArrivee.getDirections();
			// The arrival node ends the last link, so the walk back along the parents starts at
			// its parent.
			nodeArrivee=nodeArrivee.getParent();
			// Walks the parent chain back from the arrival. Consecutive nodes sharing a direction
			// collapse into one result link. The link costs are the differences of the totals at
			// its two ends, and addFirst keeps travel order.
			while(nodeArrivee!=null)
			{
				//Si le précédent avait des directions.
				if(lastNodeOnLine.getDirections()!=null)
				{
					//Si la nouvelle station n'a pas de direction commune avec la précédente.
					if(!nodeArrivee.hasCommonDirection(directionsEnCours)||nodeArrivee.getParent()==null)
					{
						ResultMultiLink newLink;
						if(lastNodeOnLine.isExact())
						{
							newLink=new ExactResultMultiLink(nodeArrivee.getStation(),lastNodeOnLine.getStation(),directionsEnCours,lastNodeOnLine.getLineId(),((ExactNode)lastNodeOnLine).getFirstDirectionTrain());
						}else
						{
							newLink=new ApproxResultMultiLink(nodeArrivee.getStation(),lastNodeOnLine.getStation(),directionsEnCours,lastNodeOnLine.getLineId());
						}
						((TrainResultMultiLink) newLink).setLinkCosts(lastNodeOnLine.getTotalChangeCost()-nodeArrivee.getTotalChangeCost(),lastNodeOnLine .getTotalWaitCost() -nodeArrivee.getTotalWaitCost(),lastNodeOnLine.getTotalTimeCost() -nodeArrivee.getTotalTimeCost());
						newResultat.addFirst(newLink);
						lastNodeOnLine=nodeArrivee;
						directionsEnCours=nodeArrivee.getDirections();
					}
				}//S'il n'avait pas de direction.
				else
				{
					ResultMultiLink newLink=new APiedResultMultiLink(nodeArrivee.getStation(),lastNodeOnLine.getStation(),lastNodeOnLine.getTotalChangeCost()-nodeArrivee.getTotalChangeCost());//Marche à pied.
					newResultat.addFirst(newLink);
					lastNodeOnLine=nodeArrivee;
					directionsEnCours=nodeArrivee.getDirections();
				}
				nodeArrivee=nodeArrivee.getParent();
			}
			insertResultat(newResultat,totalCost);
		}
		reseau.removeExtraLinksFrom(depart.getId());
		reseau.removeExtraLinksTo(arrivee.getId());
		over=true;
		// Results are readable through getResultats only after over is set. The message is sent
		// last.
		handler.sendMessage(Message.obtain(handler, PATH_CALCULATED));
	}
	private ArrayList<MultiLink> getMultiLinksListAt(Station stat,int jour,Heure heure,ArrayList<Direction> currentDirections,Node nodeParent)
	{
		ArrayList<MultiLink> multiLinksList=new ArrayList<MultiLink>(8);
		DirectionLink lien;
		for(Link curLien:stat.getLinks())
		{
			// Any type other than DIRECTION_LINK is treated as a walking link.
			if(curLien.getType()==Link.DIRECTION_LINK)//Lien de direction.
			{
				lien=(DirectionLink)curLien;
				boolean ignore=false;
				//Si le lien n'est pas dans les directions en cours.
				if(currentDirections!=null&&lien.getDirection().getLineId()==currentDirections.get(0).getLineId())
				{
					ListIterator<Direction> it=currentDirections.listIterator();
					do
					{
						if(!it.hasNext())
						{
							ignore=true;
							break;
						}
					}while(it.next().getId()!=lien.getDirection().getId());
				}
				if(!ignore)
				{
					boolean changement;
					if(currentDirections!=null)
					{
						changement=!currentDirections.contains(lien.getDirection());//Pas le même sens avec changement.
					}
					else
					{
						changement=true;
					}
					int nbChangements=0;
					if(nodeParent!=null)
					{
						nbChangements= changement&&currentDirections!=null ? nodeParent.getNbChangements()+1 : nodeParent.getNbChangements();
					}
					// The destination is skipped if it was settled on this direction with no more
					// changes, or on any other direction with strictly fewer changes.
					ArrayList<int[]> elem=doneNodes.get(lien.getDestination().getId());
					if(elem!=null)
					for(int[] subElem:elem)
					{
						if(subElem[0]==lien.getDirection().getId())
						{
							if(subElem[1]<=nbChangements)
							{
								ignore=true;
								break;
							}
						}else if(subElem[1]<nbChangements)
						{
							ignore=true;
							break;
						}
					}
					Integer n=doneNodesAPied.get(curLien.getDestination().getId());
					if(n!=null)
					{
						if(n.intValue()<nbChangements)ignore=true;
					}
						
					if(!ignore&&changement&&nodeParent!=null)//Si c'est déjà calculé.
					{
						if(nodeParent.getLineId()==lien.getDirection().getLineId())
						{
							// Skips changing back onto the same line at a change count already
							// used to board this direction.
							if(directionsIgnoreAutoChange[lien.getDirection().getId()].contains(nodeParent.getNbChangements()+1))
							{
								ignore=true;
							}
						}
					}
					
					if(!ignore)
					{
						// When changing, the station change time is added before checking that the
						// direction runs within maxWait.
						if(lien.getDirection().isWorkingAt(changement ? heure.addSeconds(stat.getChangeTime()) : heure, jour, lien.getOrigin().getId(),maxWait))//Si le lien fonctionne (horaire+autre).
						{
							boolean fusion=false;
							ListIterator<MultiLink> multiLinksIt=multiLinksList.listIterator();
							// Links of the same line, destination and change flag are merged into
							// one multi-link holding several directions.
							while(multiLinksIt.hasNext()&&!fusion)//On cherche si on ne peut pas fusionner le lien avec un existant pour économiser de la mémoire.
							{
								MultiLink currentLink=multiLinksIt.next();
								if(currentLink.isTrain())
								{
									TrainMultiLink trainLink=(TrainMultiLink)currentLink;
									if(trainLink.getLineId()==lien.getDirection().getLineId())
									{
										if(currentLink.getDestination().getId()==lien.getDestination().getId())
										{
											if(trainLink.hasChangement()==changement)
											{
												trainLink.addDirection(lien.getDirection());
												fusion=true;
											}
										}
									}
								}
							}
							if(!fusion)//Si on n'a pas encore fusionné le lien.
							{
								if(lien.getDirection().isRealTimes())
								{
									multiLinksList.add(new ExactMultiLink(lien,changement));
								}else
								{
									multiLinksList.add(new ApproxMultiLink(lien,changement ? heure.addSeconds(stat.getChangeTime()) : heure,jour,minChangeTime,changement,maxWait));
								}
								
							}
						}
					}
				}
			}else//C'est une marche à pied.
			{
				boolean ignore=false;
				// A walk always counts as one more change, including a walk straight from
				// departure (1).
				int nvChangements=(nodeParent!=null)?nodeParent.getNbChangements()+1 : 1;
				Integer nbChangements=doneNodesAPied.get(curLien.getDestination().getId());
				if(nbChangements!=null)
				{
					// The walk is skipped if the destination was already reached on foot with no
					// more changes, or by train with fewer.
					if(nbChangements.intValue()<=nvChangements)ignore=true;
				}
				ArrayList<int[]> elem=doneNodes.get(curLien.getDestination().getId());
				if(elem!=null)
				{
					for(int[] doneEntry:elem)
					{
						if(doneEntry[1]<nvChangements)
						{
							ignore=true;
						}
					}
				}
				
				if(!ignore)
				{
					APiedLink apl=(APiedLink)curLien;
					multiLinksList.add(new APiedMultiLink(apl.getOrigin(),apl.getDestination(),apl.getCost()));
				}
			}
		}
		return multiLinksList;
	}
	public boolean isOver()
	{
		return over;
	}
	@Override
	public void run() {
		
		getLinksForPath();
	}
	public ArrayList<Resultat> getResultats()
	{
		// Stays null until the search has finished.
		return (over)?resultats:null;
	}
	@SuppressWarnings("serial")
	private class IntegerArrayList extends ArrayList<Integer>
	{
		IntegerArrayList(int initialSize)
		{
			super(initialSize);
		}
	}
}
